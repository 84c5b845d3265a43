/*
 * Loads and shows one Google Mobile Ads app-open ad for one activity. A load state stops repeated
 * loadAd calls from overlapping. A loaded ad counts as usable for four hours. showAd shows it only
 * when no app-open ad is on screen, which a static flag tracks across all instances. When the ad
 * is dismissed or fails to show, showAd clears the ad, resets the state to idle and calls the
 * dismiss listener so the caller can go on or load again.
 */
package com.zenbezo.saxvideoplayer.Ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;

import java.util.Date;

public class AppOpenAdManager {

    private com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback loadCallback;
    // 0 idle, 1 loaded, 2 failed, 4 loading
    private int loadState = 0;
    private com.google.android.gms.ads.appopen.AppOpenAd appOpenAd = null;
    private static boolean isShowing = false;
    private final Activity activity;
    private long loadTime = 0;
    private AppOpenDismissListener dismissListener;

   public AppOpenAdManager( Activity activity,AppOpenDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    private com.google.android.gms.ads.AdRequest createAdRequest(){
        return new com.google.android.gms.ads.AdRequest.Builder().build();
    }

    /**
     * The ad's age is compared with hours × 3600000 ms. With hours 4, an ad loaded 3 hours ago
     * (10,800,000 ms) is fresh and one loaded 5 hours ago is not. Before any load, loadTime is 0,
     * so the age is huge and the check fails.
     */
    private boolean isAdFresh(long hours){
        long diff = new Date().getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (diff < numMilliSecondsPerHour * hours);
    }

    /**
     * Returns early while a fresh ad is held or a load is in flight. After a failure or a
     * dismissal, a new request goes out.
     */
    public void loadAd(String appOpenId){
       if(isAdAvailable() || loadState == 4)
           return;
        loadState = 4;

       loadCallback = new com.google.android.gms.ads.appopen.AppOpenAd.AppOpenAdLoadCallback() {
           @Override
           public void onAdFailedToLoad(LoadAdError loadAdError) {
               loadState = 2;
               Log.e("AppOpenAd : ","LoadAdError : "+loadAdError.toString());
           }

           @Override
           public void onAdLoaded(com.google.android.gms.ads.appopen.AppOpenAd ad) {
               loadState = 1;
               appOpenAd = ad;
               loadTime = (new Date()).getTime();
               Log.e("AppOpenAd : ","Loaded");
           }
       };

        com.google.android.gms.ads.appopen.AppOpenAd.load(activity, appOpenId, createAdRequest(), 1, loadCallback);
    }

    public boolean isAdAvailable() {
      return  appOpenAd != null && isAdFresh(4);
    }

    /**
     * Checks only the load state, which stays 1 after the four-hour window ends; isAdAvailable
     * also checks freshness.
     */
    public boolean isLoaded(){
       return loadState == 1;
    }

    public void showAd(){
       if(isShowing ||  !isAdAvailable())
            return;

      appOpenAd.show(activity);

      appOpenAd.setFullScreenContentCallback(new FullScreenContentCallback() {
          @Override
          public void onAdDismissedFullScreenContent() {
              super.onAdDismissedFullScreenContent();
             // Clearing the ad and going back to idle lets the next loadAd fetch a new one.
             appOpenAd = null;
             isShowing = false;
             loadState = 0;
             dismissListener.onDismissed();
          }

          @Override
          public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
              super.onAdFailedToShowFullScreenContent(adError);
             appOpenAd = null;
             loadState = 0;
             dismissListener.onDismissed();
          }

          @Override
          public void onAdImpression() {
              super.onAdImpression();
          }

          @Override
          public void onAdShowedFullScreenContent() {
              super.onAdShowedFullScreenContent();
              isShowing = true;
          }
      });
    }

    public void showAdIfNeeded(){

        showAd();}

    public interface AppOpenDismissListener{
       void onDismissed();
    }
}
