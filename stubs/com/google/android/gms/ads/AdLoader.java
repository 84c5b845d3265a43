// Stand-in for the Google Mobile Ads SDK (not served here): loads a native ad.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.nativead.NativeAd;

public class AdLoader {

    private final String adUnitId;
    private final NativeAd.OnNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(Builder builder) {
        this.adUnitId = builder.adUnitId;
        this.nativeListener = builder.nativeListener;
        this.adListener = builder.adListener;
    }

    /**
     * Unlike the SDK, nothing is fetched: a non-empty id always yields a NativeAd on the main
     * thread, and a null or empty id fails with code 1.
     */
    public void loadAd(AdRequest request) {
        if (AdStubSupport.isMissing(adUnitId)) {
            if (adListener != null) {
                LoadAdError error = AdStubSupport.missingIdError();
                AdStubSupport.post(() -> adListener.onAdFailedToLoad(error));
            }
            return;
        }
        NativeAd ad = new NativeAd(adUnitId);
        AdStubSupport.post(() -> {
            if (nativeListener != null) {
                nativeListener.onNativeAdLoaded(ad);
            }
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public static class Builder {

        private final String adUnitId;
        private NativeAd.OnNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
            this.adUnitId = adUnitId;
        }

        public Builder forNativeAd(NativeAd.OnNativeAdLoadedListener listener) {
            this.nativeListener = listener;
            return this;
        }

        public Builder withAdListener(AdListener listener) {
            this.adListener = listener;
            return this;
        }

        public AdLoader build() {
            return new AdLoader(this);
        }
    }
}
