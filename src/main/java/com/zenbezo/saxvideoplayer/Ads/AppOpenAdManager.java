package com.zenbezo.saxvideoplayer.Ads;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.ads.l;
import com.google.android.gms.ads.m;

import java.util.Date;

public class AppOpenAdManager {

    private com.google.android.gms.ads.x.a_2.a_3 loadCallback;
    // 0 idle, 1 loaded, 2 failed, 4 loading
    private int loadState = 0;
    private com.google.android.gms.ads.x.a_2 appOpenAd = null;
    private static boolean isShowing = false;
    private final Activity activity;
    private long loadTime = 0;
    private AppOpenDismissListener dismissListener;

   public AppOpenAdManager( Activity activity,AppOpenDismissListener dismissListener) {
        this.activity = activity;
        this.dismissListener = dismissListener;
    }

    private com.google.android.gms.ads.f createAdRequest(){
        return new com.google.android.gms.ads.f.a_2().c();
    }

    private boolean isAdFresh(long hours){
        long diff = new Date().getTime() - this.loadTime;
        long numMilliSecondsPerHour = 3600000;
        return (diff < numMilliSecondsPerHour * hours);
    }

    public void loadAd(String _appOpenId){
       if(isAdAvailable() || loadState == 4)
           return;
        loadState = 4;

       loadCallback = new com.google.android.gms.ads.x.a_2.a_3() {
           @Override
           public void a(m loadAdError) {
               loadState = 2;
               Log.e("AppOpenAd : ","LoadAdError : "+loadAdError.toString());
           }

           @Override
           public void b(com.google.android.gms.ads.x.a_2 ad) {
               loadState = 1;
               appOpenAd = ad;
               loadTime = (new Date()).getTime();
               Log.e("AppOpenAd : ","Loaded");
           }
       };

        com.google.android.gms.ads.x.a_2.a(activity, _appOpenId, createAdRequest(), 1, loadCallback);
    }

    public boolean isAdAvailable() {
      return  appOpenAd != null && isAdFresh(4);
    }

    public boolean isLoaded(){
       return loadState == 1;
    }

    public void showAd(){
       if(isShowing ||  !isAdAvailable())
            return;

      appOpenAd.c(activity);

      appOpenAd.b(new l() {
          @Override
          public void a() {
              super.a();
             appOpenAd = null;
             isShowing = false;
             loadState = 0;
             dismissListener.onDismissed();
          }

          @Override
          public void b(com.google.android.gms.ads.a_2 adError) {
              super.b(adError);
          }

          @Override
          public void c() {
              super.c();
          }

          @Override
          public void d() {
              super.d();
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
