/*
 * Runs the exit confirmation screen, showing a native ad and a banner from the network chosen by
 * the stored ad status, with a yes image and a no image. Yes goes to the home screen and closes
 * this task's activities that share its affinity, with no interstitial. No shows an interstitial
 * and opens Start_Activity2 once that ad is dismissed. Native ad views stay hidden until a load
 * succeeds. Status 0 uses AdMob and 1 uses Facebook; any other value loads no native or banner ad.
 */
package com.zenbezo.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.LoadAdError;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;

public class Exit_Activity extends AppCompatActivity {

    /**
     * yesButton leaves the app and noButton stays in it; only the no path goes through an
     * interstitial.
     */
    ImageView yesButton, noButton;
    private NativeAd nativeAd;
    NativeAdLayout nativeAdLayout;
    com.zenbezo.saxvideoplayer.Ads.TemplateView templateView;
    AdPrefs adConfig;
    RelativeLayout nativeContainer, bannerContainer;
    private final String tag = MainActivity.class.getSimpleName();

    /**
     * Creates the Facebook NativeAd from the id under AdPrefs.nativeKey; the listener below does
     * all the rendering once the ad arrives.
     */
    private void loadFacebookNative() {
        nativeAd = new NativeAd(Exit_Activity.this, adConfig.getStoredString(AdPrefs.nativeKey));
        NativeAdListener nativeAdListener = new NativeAdListener() {

            @Override
            public void onMediaDownloaded(Ad ad) {

                Log.e(tag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {

                // Errors are only logged, leaving the native area as the layout defines it.
                Log.e(tag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Visibility is switched on only here, so the native area shows only after a
                // successful load.
                nativeContainer.setVisibility(View.VISIBLE);

                nativeAdLayout.setVisibility(View.VISIBLE);

                Log.d(tag, "Native ad is loaded and ready to be displayed!");

                View adView = com.facebook.ads.NativeAdView.render(Exit_Activity.this, nativeAd);
                int sizeInDp = 250;
                // 250 dp becomes pixels for this display; at density 2.625 that is 656.25,
                // truncated to 656 px.
                int sizeInPixels = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, sizeInDp, getResources().getDisplayMetrics());

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        sizeInPixels);

                // The rendered view fills the width and takes the computed height; a second load
                // callback would add a second view.
                nativeAdLayout.addView(adView, params);
            }

            @Override
            public void onAdClicked(Ad ad) {

                Log.d(tag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {

                Log.d(tag, "Native ad impression logged!");
            }
        };
        // The listener travels inside the load config, so it is in place before the request goes
        // out.
        nativeAd.loadAd(
            nativeAd.buildLoadAdConfig()
                    .withAdListener(nativeAdListener)
                    .build());

    }
    /**
     * Screen width in dp for the adaptive anchored banner; for example 1440 px at density 3.5
     * gives 411.4, truncated to 411.
     */
    private AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_exit);

        // Looked up before any ad loads start, since the load callbacks use these fields directly.
        nativeAdLayout = findViewById(R.id.native_ad_container);
        templateView = findViewById(R.id.my_template);

        nativeContainer = findViewById(R.id.relative_native);
        bannerContainer=findViewById(R.id.banner_container);

        adConfig = new AdPrefs(Exit_Activity.this);

        // The status decides the network for both native and banner, so the two ads always come
        // from the same network.
        if (adConfig.getAdsStatus() == 0) {
            //admob native
            loadAdmobNative();
            //admob banner
            loadAdmobBanner();
        } else if (adConfig.getAdsStatus() == 1) {
            //fb native
            loadFacebookNative();
            //fb banner
            loadFacebookBanner();
        }

        yesButton = findViewById(R.id.img_yes);
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A MAIN intent with the HOME category brings up the launcher, and NEW_TASK is set
                // because the home screen runs in another task.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(intent);
                // finishAffinity closes this activity and those below it in the task that share
                // its affinity, so none of them remain to come back to.
                finishAffinity();
            }
        });

        noButton = findViewById(R.id.img_no);
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 0 uses InterstitialAds; any other value, including ones that loaded
                // no ads above, uses InterstitialAdManager.
                if (adConfig.getAdsStatus() == 0) {
                    InterstitialAds.getInstance().showAd(Exit_Activity.this, new InterstitialAds.AdDismissListener() {
                        @Override
                        public void onDismissed() {
                            // Start_Activity2 opens only after the interstitial is dismissed, and
                            // this screen is not finished here.
                            Intent intent = new Intent(Exit_Activity.this, Start_Activity2.class);
                            startActivity(intent);
                        }
                    });
                } else {
                    InterstitialAdManager.getInstance().showInterstitial(Exit_Activity.this, new InterstitialAdManager.InterstitialDismissListener() {
                        @Override
                        public void onDismissed() {
                            Intent intent = new Intent(Exit_Activity.this, Start_Activity2.class);
                            startActivity(intent);
                        }
                    });
                }
            }
        });

    }

    /**
     * Loads an AdMob native ad with the unit id under AdPrefs.glNativeKey. On success it reveals
     * the container and template and passes the ad to TemplateView.
     */
    public void loadAdmobNative() {
        com.google.android.gms.ads.AdLoader.Builder adLoader = new com.google.android.gms.ads.AdLoader.Builder(this, adConfig.getStoredString(AdPrefs.glNativeKey));

        adLoader.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                Log.e("NATIVE_ADS : ", "Loaded");

                nativeContainer.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }

        }).withAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // Failures are only logged, so the template keeps its layout visibility.
                Log.e("NATIVE_ADS : ", "LoadAdError : " + loadAdError.toString());
            }

        }).build().loadAd(new com.google.android.gms.ads.AdRequest.Builder().build());
    }

    /**
     * Adaptive AdMob banner using the unit id under AdPrefs.bannerKey; the request starts before
     * the view is added to the container.
     */
    public void loadAdmobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adConfig.getStoredString(AdPrefs.bannerKey));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        bannerContainer.addView(adView);

    }

    /**
     * Fixed 50-dp Facebook banner with the id under AdPrefs.fbBannerKey, added to the container
     * before loading starts.
     */
    public void loadFacebookBanner() {
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adConfig.getStoredString(AdPrefs.fbBannerKey), com.facebook.ads.AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }


}
