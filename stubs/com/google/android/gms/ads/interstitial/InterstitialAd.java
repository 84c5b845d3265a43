// Stand-in for the Google Mobile Ads SDK (not served here): an interstitial that
// reports itself shown, then dismissed.
package com.google.android.gms.ads.interstitial;

import android.app.Activity;
import android.content.Context;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdStubSupport;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

public class InterstitialAd {

    private FullScreenContentCallback callback;

    private InterstitialAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest request,
            InterstitialAdLoadCallback loadCallback) {
        if (AdStubSupport.isMissing(adUnitId)) {
            LoadAdError error = AdStubSupport.missingIdError();
            AdStubSupport.post(() -> loadCallback.onAdFailedToLoad(error));
            return;
        }
        InterstitialAd ad = new InterstitialAd();
        AdStubSupport.post(() -> loadCallback.onAdLoaded(ad));
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    public void show(Activity activity) {
        AdStubSupport.post(() -> {
            if (callback != null) {
                callback.onAdShowedFullScreenContent();
            }
        });
        AdStubSupport.post(() -> {
            if (callback != null) {
                callback.onAdDismissedFullScreenContent();
            }
        });
    }
}
