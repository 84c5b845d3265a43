/*
 * A frame whose only content is rebuilt from each ad passed to setNativeAd.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.android.gms.ads.nativead.NativeAd;

/**
 * Shows the AdMob native ad handed to setNativeAd: its headline.
 */
public class TemplateView extends FrameLayout {

    public TemplateView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNativeAd(NativeAd nativeAd) {
        // Clearing first means repeated calls leave one headline view rather than a stack of them.
        removeAllViews();
        TextView headline = new TextView(getContext());
        // A null nativeAd throws NullPointerException here.
        headline.setText(nativeAd.getHeadline());
        addView(headline);
    }
}
