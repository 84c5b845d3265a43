// Stand-in for the Facebook Audience Network SDK (not served here): an interstitial that
// reports itself displayed, then dismissed.
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd implements Ad {

    private final String placementId;
    private InterstitialAdListener listener;
    private boolean loaded;
    private boolean invalidated;

    public InterstitialAd(Context context, String placementId) {
        this.placementId = placementId;
    }

    public InterstitialAdLoadConfigBuilder buildLoadAdConfig() {
        return new InterstitialAdLoadConfigBuilder();
    }

    public void loadAd(InterstitialLoadAdConfig config) {
        listener = config.listener;
        loadAd();
    }

    /**
     * Loads at once for any non-empty id without a network request, unlike the real SDK.
     */
    public void loadAd() {
        if (AdStubSupport.isMissing(placementId)) {
            loaded = false;
            AdError error = AdStubSupport.missingIdError();
            AdStubSupport.post(() -> {
                if (listener != null) {
                    listener.onError(this, error);
                }
            });
            return;
        }
        loaded = true;
        invalidated = false;
        AdStubSupport.post(() -> {
            if (listener != null) {
                listener.onAdLoaded(this);
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean isAdInvalidated() {
        return invalidated;
    }

    /**
     * Shows nothing and posts dismissed right after displayed; the real SDK opens a full-screen ad
     * and reports dismissal when the user closes it.
     */
    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        invalidated = true;
        AdStubSupport.post(() -> {
            if (listener != null) {
                listener.onInterstitialDisplayed(this);
            }
        });
        AdStubSupport.post(() -> {
            if (listener != null) {
                listener.onInterstitialDismissed(this);
            }
        });
        return true;
    }

    public static class InterstitialAdLoadConfigBuilder {

        private InterstitialAdListener listener;

        private InterstitialAdLoadConfigBuilder() {
        }

        public InterstitialAdLoadConfigBuilder withAdListener(InterstitialAdListener listener) {
            this.listener = listener;
            return this;
        }

        public InterstitialLoadAdConfig build() {
            return new InterstitialLoadAdConfig(listener);
        }
    }

    public static class InterstitialLoadAdConfig {

        private final InterstitialAdListener listener;

        private InterstitialLoadAdConfig(InterstitialAdListener listener) {
            this.listener = listener;
        }
    }
}
