// Stand-in for videoprogressview (com.cj, not served here): a bar showing the volume level
// from 0 to 1.
package com.cj.videoprogressview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class VolumeProgressView extends LevelView {

    public VolumeProgressView(Context context) {
        this(context, null);
    }

    public VolumeProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.BLUE);
    }
}
