/*
 * Shows one folder's videos in a two-column grid, with ad placeholders mixed into the rows and a
 * banner from whichever ad network the stored ad status picks. The video list comes from the
 * launching intent as a serialized ArrayList<File>, while the title comes from the folder name
 * stored in AdPrefs. The button shows an interstitial first. Only when that ad is dismissed does
 * it scan the app folder on external storage with getVideoFiles and pass the result to
 * PassCodeActivity.
 */
package com.zenbezo.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;
import com.zenbezo.saxvideoplayer.adapter.AllVideosAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class All_video_show extends AppCompatActivity {

    RecyclerView videoRecycler;
    RecyclerView.LayoutManager gridLayoutManager;
    /**
     * Replaced in onCreate by the list from the intent, so the empty list created first never
     * reaches the adapter.
     */
    ArrayList<File> videoFiles;
    AllVideosAdapter videoAdapter;
    Button showButton;
    String folderName;
    TextView titleText;
    RelativeLayout bannerContainer;
    AdPrefs adConfig;

    /**
     * Mixed rows for the adapter: the String "ad" marks an ad slot and every other entry is a File
     * taken from videoFiles.
     */
    private List<Object> items = new ArrayList<>();
    final int startIndex = 0;
    final int adInterval = 4;

    /**
     * The adaptive banner API takes a width in dp, so the screen width is divided by density; for
     * example 1080 px at density 2.75 gives 392.7, truncated to 392.
     */
    private com.google.android.gms.ads.AdSize getAdSize() {
        Display display = getWindowManager().getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        display.getMetrics(displayMetrics);

        float density = displayMetrics.density;
        float adWidthPixels = displayMetrics.widthPixels;
        int adWidth = (int) (adWidthPixels / density);

        return com.google.android.gms.ads.AdSize.getCurrentOrientationAnchoredAdaptiveBannerAdSize(this, adWidth);
    }

    /**
     * Looks only at the direct children of the folder, with no recursion, keeping names that end
     * in .mp4, .3gp or .aa. The match is case-sensitive, so a file named CLIP.MP4 is skipped.
     */
    public static ArrayList<File> getVideoFiles(File file) {

        Log.e("FILE",file.getAbsolutePath());
        ArrayList<File> arrayList = new ArrayList<>();
        // listFiles returns null when the path is not a readable directory, and that case ends in
        // an empty list instead of an exception.
        File[] files = file.listFiles();

        if (files != null) {
            for (File singleFile : files) {
                if (singleFile.getName().endsWith(".mp4") || singleFile.getName().endsWith(".3gp") || singleFile.getName().endsWith(".aa")) {
                    if (!arrayList.contains(singleFile)) {
                        arrayList.add(singleFile);
                    }
                }
            }
        }else {
            Log.e("FILES","NODATAFOUND");
        }


        return arrayList;
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(All_video_show.this, MainActivity.class));
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_all_video_show);
        videoFiles = new ArrayList<>();

        bannerContainer=findViewById(R.id.banner_container);

        adConfig = new AdPrefs(All_video_show.this);

        // Status 0 loads an AdMob banner and 1 loads a Facebook banner; any other value leaves the
        // banner container empty.
        if (adConfig.getAdsStatus() == 0) {
            //admob banner
            loadAdmobBanner();
        } else if (adConfig.getAdsStatus() == 1) {
            //fb banner
            loadFacebookBanner();
        }

        // The launching intent is expected to carry the "fileList" extra, because its size is read
        // on the next line.
        videoFiles = (ArrayList<File>) getIntent().getSerializableExtra("fileList");
        folderName = getIntent().getStringExtra("folder");
        Log.e("VideoList", "------" + String.valueOf(videoFiles.size()));

        titleText = findViewById(R.id.txt_name);
        // The title is the folder name saved in AdPrefs, not the "folder" extra read just above.
        titleText.setText(adConfig.getFolderName());

        videoRecycler = findViewById(R.id.recycler_view);
        gridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);
        videoRecycler.setLayoutManager(gridLayoutManager);
        // An "ad" placeholder goes before every sixth video
        for (int i = 0; i < videoFiles.size(); i++) {
            // With 7 videos, indices 0 and 6 get a marker, so items holds ad, v0 to v5, ad, v6,
            // which is nine rows. An empty video list yields no rows at all.
            if (i % 6 == 0) {
                items.add("ad");
            }
            items.add(videoFiles.get(i));
        }
        // The adapter receives both the plain file list and the mixed row list.
        videoAdapter = new AllVideosAdapter(All_video_show.this, videoFiles, items, false);
        videoRecycler.setAdapter(videoAdapter);

        showButton = findViewById(R.id.btn_show);
        showButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only status 0 takes the InterstitialAds path. Every other status goes through
                // InterstitialAdManager, including values that loaded no banner.
                if (adConfig.getAdsStatus() == 0) {
                    InterstitialAds.getInstance().showAd(All_video_show.this, new InterstitialAds.AdDismissListener() {
                        @Override
                        public void onDismissed() {
                            // The path is the storage root with the app_folder_name string
                            // appended directly, so that string must begin with a separator to
                            // name a child folder.
                            String targetPath = Environment.getExternalStorageDirectory().getPath() + getResources().getString(R.string.app_folder_name);

                            ArrayList<File> videoFileList = getVideoFiles(new File(targetPath));
                            String savedPasscode = adConfig.getPaaCode();

                            Intent intent = new Intent(All_video_show.this, PassCodeActivity.class);
                            // An empty stored passcode sends state 1, and any saved passcode sends
                            // state 4.
                            intent.putExtra("state", savedPasscode.isEmpty() ? 1 : 4);
                            intent.putExtra("fileList", videoFileList);
                            intent.putExtra("folder", "Hidden Videos");
                            startActivity(intent);

                            // Stored so that a list screen taking its title from AdPrefs, as this
                            // one does, shows Hidden Videos.
                            adConfig.saveFolderName("Hidden Videos");
                        }
                    });
                } else {
                    InterstitialAdManager.getInstance().showInterstitial(All_video_show.this, new InterstitialAdManager.InterstitialDismissListener() {
                        @Override
                        public void onDismissed() {
                            // Same steps as the status-0 branch, run from the other interstitial
                            // manager's dismiss callback.
                            String targetPath = Environment.getExternalStorageDirectory().getPath() + getResources().getString(R.string.app_folder_name);

                            ArrayList<File> videoFileList = getVideoFiles(new File(targetPath));
                            String savedPasscode = adConfig.getPaaCode();

                            Intent intent = new Intent(All_video_show.this, PassCodeActivity.class);
                            intent.putExtra("state", savedPasscode.isEmpty() ? 1 : 4);
                            intent.putExtra("fileList", videoFileList);
                            intent.putExtra("folder", "Hidden Videos");
                            startActivity(intent);

                            adConfig.saveFolderName("Hidden Videos");
                        }
                    });
                }
            }
        });

    }

    /**
     * Builds the AdMob banner in code with the adaptive size and the unit id stored under
     * AdPrefs.bannerKey. Here the view is attached after loadAd has started.
     */
    public void loadAdmobBanner() {
        com.google.android.gms.ads.AdView adView = new com.google.android.gms.ads.AdView(this);
        adView.setAdSize(getAdSize());
        adView.setAdUnitId(adConfig.getStoredString(AdPrefs.bannerKey));
        com.google.android.gms.ads.AdRequest adRequest = new com.google.android.gms.ads.AdRequest.Builder().build();
        adView.loadAd(adRequest);

        bannerContainer.addView(adView);

    }

    public void loadFacebookBanner() {
        // A fixed 50-dp-high Facebook banner whose placement id comes from AdPrefs.fbBannerKey;
        // unlike the AdMob path, the view is added before the load begins.
        com.facebook.ads.AdView adView = new com.facebook.ads.AdView(this, adConfig.getStoredString(AdPrefs.fbBannerKey), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }


}
