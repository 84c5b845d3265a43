/*
 * Shows a two-column grid of video files handed over by the launching intent, with a banner ad on
 * top and ad placeholders mixed into the list. onCreate reads the ad setting from AdPrefs to pick
 * which banner builder runs. It then turns the "fileList" extra into the mixed items list that is
 * passed to AllVideosAdapter. Back navigation always opens MainActivity and closes this screen.
 */
package com.zenbezo.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.adapter.AllVideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class Hidden_video_show extends AppCompatActivity {
    RecyclerView.LayoutManager layoutManager;
    RelativeLayout bannerContainer;
    AdPrefs adPrefs;
    /**
     * Holds the adapter's rows in display order: the string "ad" for an ad slot and a File for
     * each video.
     */
    private List<Object> items = new ArrayList<>();
    AllVideosAdapter adapter;
    RecyclerView recyclerView;
    final int initialIndex = 0;
    final int fallbackColumns = 4;
    ArrayList<File> videoFiles;
    TextView noDataText, nameTv;
    String folderName;

    /**
     * Converts the screen width from pixels to density-independent units for an adaptive banner;
     * for example 1080 px at density 3.0 gives 360, and the int cast drops any fraction.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics outMetrics = new DisplayMetrics();
        display.getMetrics(outMetrics);


        float widthPixels = outMetrics.widthPixels;
        float density = outMetrics.density;

        int adWidth = (int) (widthPixels / density);

        return    com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * The view is added to bannerContainer, so onCreate must look up bannerContainer and build
     * adPrefs before calling this.
     */
    public void createBannerAdmob(){
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(getAdSize());
        // The ad unit id is read from AdPrefs under bannerKey, so the banner uses whatever id is
        // stored there.
        mAdView.setAdUnitId(adPrefs.getStoredString(AdPrefs.bannerKey));
        com.google.android.gms.ads.AdRequest adRequest =
                new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bannerContainer.addView(mAdView);

    }

    public void createBannerFacebook(){
        AdView adView = new AdView(this,adPrefs.getStoredString(AdPrefs.fbBannerKey), AdSize .BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }


    @Override
    public void onBackPressed() {
        // Opens MainActivity again and finishes this one before the default back handling runs.
        Intent next = new Intent(Hidden_video_show.this, MainActivity.class);

        startActivity(next);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_hidden_video_show);

        videoFiles = new ArrayList<>();
        bannerContainer =  findViewById(R.id.banner_container);
        adPrefs=new AdPrefs(this);
        // Status 0 shows the Google banner, 1 the Facebook banner, and any other value leaves the
        // container empty.
        if(adPrefs.getAdsStatus()==0){
            createBannerAdmob();
        }else if(adPrefs.getAdsStatus()==1){
            createBannerFacebook();
        }
        // Replaces the empty list made above with the list from the intent, and the size logged
        // next comes from it.
        videoFiles = (ArrayList<File>) getIntent().getSerializableExtra("fileList");
        folderName = getIntent().getStringExtra("folder");
        Log.e("VideoList", "------" + String.valueOf(videoFiles.size()));
        nameTv = findViewById(R.id.txt_name);
        noDataText=findViewById(R.id.txt_no_data);
        // The heading text is read from AdPrefs.
        nameTv.setText(adPrefs.getFolderName());
        recyclerView =  findViewById(R.id.recycler_view);

        layoutManager =  new GridLayoutManager(getApplicationContext(), 2);

        recyclerView.setLayoutManager(layoutManager);

        if (videoFiles.size() ==0) {
            noDataText.setVisibility(View.VISIBLE);
        }
        else {
            noDataText.setVisibility(View.GONE);
        }

        // an ad placeholder goes before every sixth video
        for (int i = 0; i < videoFiles.size(); i++) {
            // Index 0 also gets a slot, so seven videos yield "ad", six videos, "ad", one video:
            // nine rows in all.
            if(i%6==0){
                items.add("ad");

            }
            items.add(videoFiles.get(i));
        }

        // The adapter receives both the plain file list and the mixed items list, plus a true
        // flag.
        adapter = new AllVideosAdapter(this,videoFiles,items,true);
        recyclerView.setAdapter(adapter);

    }


}
