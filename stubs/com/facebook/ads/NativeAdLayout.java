// Stand-in for the Facebook Audience Network SDK (not served here): a container for
// native ads, usable in XML layouts.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class NativeAdLayout extends FrameLayout {

    public NativeAdLayout(Context context) {
        super(context);
    }

    public NativeAdLayout(Context context, AttributeSet attributes) {
        super(context, attributes);
    }
}
