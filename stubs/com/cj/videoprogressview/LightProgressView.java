// Stand-in for videoprogressview (com.cj, not served here): a bar showing the brightness level
// from 0 to 1.
package com.cj.videoprogressview;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;

public class LightProgressView extends LevelView {

    public LightProgressView(Context context) {
        this(context, null);
    }

    public LightProgressView(Context context, AttributeSet attrs) {
        super(context, attrs, Color.YELLOW);
    }
}
