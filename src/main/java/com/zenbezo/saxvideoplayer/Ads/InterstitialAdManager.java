/*
 * Wraps one Facebook Audience Network interstitial behind a lazily created shared instance.
 * loadInterstitial must run first. It creates the AdPrefs and the ad from the stored
 * fbInterstitialKey id, and adds a listener that reloads after each dismissal and retries once
 * after a load error. showInterstitial uses the AdPrefs counter to show an ad on every second
 * call, with a one-second loading dialog before it. It calls the caller's listener at once when no
 * ad is shown, or later when the shown ad is dismissed.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;

public class InterstitialAdManager {

    private InterstitialAd interstitialAd;
    private static  InterstitialAdManager instance;
    AdPrefs prefs;
    String logTag = "FbInterAds";
    private InterstitialDismissListener dismissListener;
    /**
     * Allows one automatic reload after a load error, and is reset to false each time an ad is
     * shown.
     */
    private boolean reloadedOnce = false;

  public static InterstitialAdManager getInstance(){
       if(instance == null) instance = new InterstitialAdManager();
       return instance;
   }

    public void loadInterstitial(Context context){
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CRASH_DEBUG_MODE);
        AdSettings.setIntegrationErrorMode(AdSettings.IntegrationErrorMode.INTEGRATION_ERROR_CALLBACK_MODE);
        prefs = new AdPrefs(context);
        interstitialAd = new InterstitialAd(context, prefs.getStoredString(AdPrefs.fbInterstitialKey));
        interstitialAd.loadAd(
                interstitialAd.buildLoadAdConfig()
                        .withAdListener(new InterstitialAdListener() {
                            @Override
                            public void onInterstitialDisplayed(Ad ad) {
                               Log.e(logTag, "Interstitial ad displayed.");
                            }

                            @Override
                            public void onInterstitialDismissed(Ad ad) {
                                // Tells the most recent showInterstitial caller to go on, then
                                // loads the next ad so one is ready for the next show.
                                if(dismissListener != null) dismissListener.onDismissed();
                                reloadAd();
                                Log.e(logTag, "Interstitial ad dismissed.");
                            }

                            @Override
                            public void onError(Ad ad, AdError adError) {
                                String status;
                                // Retry loading only once after a failure
                                if(!reloadedOnce){
                                    reloadedOnce = true;
                                    reloadAd();
                                    status = "false one time load";
                                }else {
                                    status = "true no more load";
                                }

                                Log.e("interstitialAd", status);
                                Log.e(logTag, "Interstitial ad failed to load: " + adError.getErrorMessage());
                            }

                            @Override
                            public void onAdLoaded(Ad ad) {
                                Log.d(logTag, "Interstitial ad is loaded and ready to be displayed!");
                            }

                            @Override
                            public void onAdClicked(Ad ad) {
                                Log.d(logTag, "Interstitial ad clicked!");
                            }

                            @Override
                            public void onLoggingImpression(Ad ad) {
                                Log.d(logTag, "Interstitial ad impression logged!");
                            }
                        })
                        .build());
    }

    /**
     * Requires loadInterstitial to have run, because it reuses the ad object created there.
     */
    public void reloadAd(){
        interstitialAd.loadAd();
    }

    /**
     * A worked case: with a stored count of 0 and a loaded ad, the ad shows after one second and
     * the count becomes 1. The next call sees 1, calls the listener at once and stores 2. If the
     * ad is not ready on an even count, the count stays the same, so the next call tries again.
     */
    public void showInterstitial(Context context, InterstitialDismissListener listener){
       // An ad is shown only on every second call
       if(prefs.getInterstitialAdCount()%2 == 0){
           Log.e("ADSCOUNT",String.valueOf(prefs.getInterstitialAdCount()));
           // With no ready, valid ad, the caller goes on at once.
           if(interstitialAd == null || !interstitialAd.isAdLoaded()){
               listener.onDismissed();
               return;
           }

           if(interstitialAd.isAdInvalidated()){
               listener.onDismissed();
               return;
           }
           final LoadingDialog loadingDialog = new LoadingDialog(context, "Ad Loading...");

           // The listener is stored just before show so that onInterstitialDismissed reports to
           // this caller. The counter goes up only after the ad is shown.
           new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
               @Override
               public void run() {
                   loadingDialog.dismiss();
                   reloadedOnce = false;
                   dismissListener = listener;
                   interstitialAd.show();
                   prefs.incrementInterstitialAdCount();
               }
           },1000);
       }else {
           listener.onDismissed();
           prefs.incrementInterstitialAdCount();
           Log.e("ADSCOUNT","===Save"+String.valueOf(prefs.getInterstitialAdCount()));
       }
    }

    public interface InterstitialDismissListener{
       void onDismissed();
    }
}
