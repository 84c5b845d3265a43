// Stand-in for the Facebook Audience Network SDK (not served here): a native ad with a
// plain headline.
package com.facebook.ads;

import android.content.Context;

public class NativeAd implements Ad {

    private final String placementId;

    public NativeAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public NativeAdLoadConfigBuilder buildLoadAdConfig() {
        return new NativeAdLoadConfigBuilder();
    }

    public void loadAd(NativeLoadAdConfig config) {
        NativeAdListener listener = config.listener;
        if (listener == null) {
            return;
        }
        if (AdStubSupport.isMissing(placementId)) {
            AdError error = AdStubSupport.missingIdError();
            AdStubSupport.post(() -> listener.onError(this, error));
            return;
        }
        // No network fetch: loaded and media downloaded arrive together on one posted turn.
        AdStubSupport.post(() -> {
            listener.onAdLoaded(this);
            listener.onMediaDownloaded(this);
        });
    }

    /**
     * A fixed headline in this stub; the real SDK returns the loaded ad's headline.
     */
    public String getAdHeadline() {
        return "Ad";
    }

    public static class NativeAdLoadConfigBuilder {

        private NativeAdListener listener;

        private NativeAdLoadConfigBuilder() {
        }

        public NativeAdLoadConfigBuilder withAdListener(NativeAdListener listener) {
            this.listener = listener;
            return this;
        }

        public NativeLoadAdConfig build() {
            return new NativeLoadAdConfig(listener);
        }
    }

    public static class NativeLoadAdConfig {

        private final NativeAdListener listener;

        private NativeLoadAdConfig(NativeAdListener listener) {
            this.listener = listener;
        }
    }
}
