/*
 * Keeps one lazily created instance that loads an interstitial ad through the Google Mobile Ads
 * SDK and holds at most one loaded ad at a time. A persisted counter lets showAd show an ad only
 * on every other call. loadAd sets isLoading, and the SDK callbacks clear it, so requestAd never
 * starts a second load while one is pending. When an ad is dismissed or fails to show, the
 * listener saved by showAd runs and the next load starts, so callers continue from that listener
 * whether or not an ad appeared.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

/**
 * Single shared holder for one interstitial ad. init must run before loadAd or showAd, because it
 * sets context and adPrefs.
 */
public class InterstitialAds {
    /**
     * Created on the first getInstance call and reused after that.
     */
    private static InterstitialAds instance;
    private com.google.android.gms.ads.interstitial.InterstitialAd interstitialAd;
    private boolean isAdShowing = false;
    Context context;
    /**
     * True from the start of a load until the load fails, or until a loaded ad is dismissed or
     * fails to show. A successful load does not clear it, so requestAd starts no new load while a
     * loaded ad is waiting.
     */
    private boolean isLoading = false;
    /**
     * Assigned only in showAd, just before the ad is shown, and read by the full-screen callbacks
     * once the ad closes.
     */
    private AdDismissListener dismissListener;
    String logTag = "InterstitialUtils";

    public interface AdDismissListener {
        void onDismissed();
    }
    public static InterstitialAds getInstance() {
        if (instance == null) {
            instance = new InterstitialAds();
        }
        return instance;
    }

    AdPrefs adPrefs;

    public void loadAd() {
        isLoading = true;
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder()
                .build();
        // The ad unit id is read from AdPrefs under interstitialKey, so context and adPrefs must
        // already be set by init.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(context, adPrefs.getStoredString(AdPrefs.interstitialKey), adRequest, new com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Handle the error
                Log.e(logTag, adError.getMessage());
                // With the ad cleared and the flag reset, isAdLoaded reports false and the next
                // requestAd retries the load.
                interstitialAd = null;
                isLoading = false;
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd loadedAd) {
                interstitialAd = loadedAd;
                Log.e(logTag, "onAdLoaded");
                // The callback is attached to each newly loaded ad, so every ad that is shown
                // reports its own dismissal or failure.
                interstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                    @Override
                    public void onAdShowedFullScreenContent() {
                        // Clearing the ad as soon as it shows lets each loaded ad be shown at most
                        // once.
                        interstitialAd = null;
                        Log.e(logTag, "The ad was shown.");
                    }

                    @Override
                    public void onAdDismissedFullScreenContent() {
                        Log.e(logTag, "The ad was dismissed.");
                        isLoading = false;
                        if (dismissListener != null) {
                            dismissListener.onDismissed();
                        }
                        // isLoading was just cleared, so this really starts a new load.
                        requestAd();
                    }

                    @Override
                    public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                        Log.e(logTag, "The ad failed to show.");
                        // As on dismissal: the caller goes on and the next ad loads.
                        interstitialAd = null;
                        isLoading = false;
                        if (dismissListener != null) {
                            dismissListener.onDismissed();
                        }
                        requestAd();
                    }
                });
            }
        });
    }

    public boolean isAdLoaded() {
        return interstitialAd != null;
    }
    public void init(Context context) {
        this.context = context;
        adPrefs = new AdPrefs(context);
        loadAd();
    }

    public void requestAd() {
        if(!isLoading){
            loadAd();
            Log.e(logTag,"is call to load");
        } else{
            Log.e(logTag,"is loding");
        }
    }

    public void showAd(Activity activity, AdDismissListener listener) {
        // Even counts show and odd counts skip. For example, count 0 shows an ad and becomes 1,
        // then count 1 skips and becomes 2. If the count is even but no ad is ready, the count
        // does not change, so the next call tries to show again.
        if (adPrefs.getInterstitialAdCount() % 2 == 0) {
            if (isAdLoaded()) {
                Log.e("Handler : ", "Start");
                LoadingDialog loadingDialog = new LoadingDialog(activity, "Ad Loading...");
                // Counted at once, so a second call within the delay skips instead of showing
                // the same ad again.
                adPrefs.incrementInterstitialAdCount();
                // The loading dialog stays up for 1000 ms on the main thread before the ad is
                // shown. The listener is saved only then, so the callbacks reach this caller.
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        Log.e("Handler : ", "finish");
                        loadingDialog.dismiss();
                        isAdShowing = false;
                        dismissListener = listener;
                        interstitialAd.show(activity);
                    }
                }, 1000);
            } else {
                requestAd();
                // No ad is ready, so the caller continues at once while a load is requested.
                listener.onDismissed();
            }
        } else {
            requestAd();
            listener.onDismissed();
            // The count grows after a skip, so the next call lands on an even count and may show
            // an ad.
            adPrefs.incrementInterstitialAdCount();
            Log.e("ADSCOUNT","===Save"+ String.valueOf(adPrefs.getInterstitialAdCount()));
        }
    }


}
