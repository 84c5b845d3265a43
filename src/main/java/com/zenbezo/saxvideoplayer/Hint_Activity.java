/*
 * Shows a fixed list of steps for mirroring the phone screen to a TV, under a banner ad. onCreate
 * picks the banner type from the ads status in AdPrefs. It then fills a list of IdLabel pairs,
 * each a drawable with its instruction text, and hands that list to StepAdapter in a vertical
 * list.
 */
package com.zenbezo.saxvideoplayer;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.adapter.StepAdapter;

import java.util.ArrayList;

public class Hint_Activity extends AppCompatActivity {
    RecyclerView rv;
    /**
     * Filled only in onCreate; each entry pairs a drawable resource with its text.
     */
    ArrayList<IdLabel> list = new ArrayList<>();

    AdPrefs adPrefs;
    RelativeLayout bannerContainer;


    /**
     * Turns the screen width in pixels into dp for the adaptive banner: 720 px at density 2.0
     * gives 360.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The banner is added to bannerContainer, so onCreate must set it and adPrefs before this
     * runs.
     */
    public void createBannerAdmob(){
        // The view is sized before the unit id is set and the request is loaded, and only then is
        // it attached to the container.
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(adPrefs.getStoredString(AdPrefs.bannerKey));
        com.google.android.gms.ads.AdRequest adRequest =
                new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bannerContainer.addView(mAdView);

    }

    /**
     * Builds a banner of the fixed BANNER_HEIGHT_50 size with the unit id stored under
     * fbBannerKey.
     */
    public void createBannerFacebook(){
        AdView adView = new AdView(this,adPrefs.getStoredString(AdPrefs.fbBannerKey), AdSize .BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hint);
        bannerContainer =  findViewById(R.id.banner_container);
        adPrefs=new AdPrefs(this);
        // A status of 0 selects the Google banner and 1 the Facebook one; any other value shows no
        // banner.
        if(adPrefs.getAdsStatus()==0){
            createBannerAdmob();
        }else if(adPrefs.getAdsStatus()==1){
            createBannerFacebook();
        }
        rv = findViewById(R.id.rv);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        rv.setLayoutManager(linearLayoutManager);


        // Rows appear in the order they are added here.
        list.add(new IdLabel(R.drawable.looks_1, "Enable the smart TV"));
        list.add(new IdLabel(R.drawable.looks_2, "Tap on the WiFi Display of the application"));
        list.add(new IdLabel(R.drawable.looks_3, "TV and Phone Should be on same wifi network"));
        list.add(new IdLabel(R.drawable.looks_4, "screen Mirroring application shold be enable"));
        list.add(new IdLabel(R.drawable.looks_5, "make sure WIFI connection should be enable"));
        list.add(new IdLabel(R.drawable.looks_6, "Both will connect automatically to Each other then you can enjoy the screen Mirroring"));


        // The adapter gets this list directly, so the six entries added above are what it shows.
        StepAdapter stepAdapter = new StepAdapter(list, this);
        rv.setAdapter(stepAdapter);

    }


}
