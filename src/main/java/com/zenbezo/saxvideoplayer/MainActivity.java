/*
 * Lists every folder that holds at least one video known to MediaStore, as a two-column grid under
 * a banner ad. onCreate builds the banner, creates pathList and nameList, then calls loadFolders.
 * That method queries the video table, cuts each file path down to its folder, removes repeats and
 * fills the two lists index by index for FolderAdapter. The list is built once per onCreate, since
 * onResume adds nothing; back navigation opens Start_Activity2 and finishes this screen.
 */
package com.zenbezo.saxvideoplayer;

import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.adapter.FolderAdapter;

import java.util.ArrayList;
import java.util.HashSet;

public class MainActivity extends AppCompatActivity {
    AdPrefs adPrefs;
    private RecyclerView folderRecycler;
    RelativeLayout bannerContainer;
    private FolderAdapter folderAdapter;
    /**
     * These are parallel lists: nameList.get(i) is the last path segment of pathList.get(i).
     */
    ArrayList<String> pathList, nameList;




    /**
     * Gives the width in dp for the adaptive banner as pixel width over density; 1440 px at
     * density 4.0 gives 360.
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

    public void createBannerAdmob(){
        com.google.android.gms.ads.AdView mAdView = new com.google.android.gms.ads.AdView(this);
        mAdView.setAdSize(getAdSize());
        mAdView.setAdUnitId(adPrefs.getStoredString(AdPrefs.bannerKey));
        com.google.android.gms.ads.AdRequest adRequest =
                new com.google.android.gms.ads.AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        bannerContainer.addView(mAdView);

    }

    /**
     * Unlike the Google banner, this one uses the fixed BANNER_HEIGHT_50 size rather than the
     * screen width.
     */
    public void createBannerFacebook(){
        AdView adView = new AdView(this,adPrefs.getStoredString(AdPrefs.fbBannerKey), AdSize .BANNER_HEIGHT_50);
        // Add the ad view to your activity layout
        bannerContainer.addView(adView);
        // Request an ad
        adView.loadAd();
    }



    public void loadFolders() {
        // Clearing first keeps repeated calls from stacking old entries; both lists must already
        // exist, as onCreate ensures.
        pathList.clear();
        nameList.clear();
        Uri uri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        // DATA is listed twice, so columnIndex and pathIndex point to the same column.
        String[] projection = {MediaStore.Video.VideoColumns.DATA, MediaStore.Video.Media.BUCKET_DISPLAY_NAME, MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        // Rows come newest first by DATE_TAKEN, but that order is lost when the paths pass through
        // the HashSet below.
        Cursor cursor = getContentResolver().query(uri, projection, null, null,
                MediaStore.Video.Media.DATE_TAKEN + " DESC");
        int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        int folderNameIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.BUCKET_DISPLAY_NAME);
        int idIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media._ID);
        int pathIndex = cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA);
        while (cursor.moveToNext()) {
            String videoPath = cursor.getString(columnIndex);
            // Keeps the text after the last slash: "/storage/emulated/0/Movies/clip.mp4" gives
            // "clip.mp4", and the replace below then leaves "/storage/emulated/0/Movies".
            String name = videoPath.substring(videoPath.lastIndexOf("/") + 1);
            Log.e("filename", name);
            // the folder path is the file path without its file name
            String fullPath = cursor.getString(pathIndex);
            String pathFolder = fullPath.replace("/" + name, "");
            // pathList holds one entry per video at this point, so a folder with three videos
            // appears three times until the set step.
            pathList.add(pathFolder);
        }
        cursor.close();
        // drop duplicate folders
        HashSet<String> listToSet = new HashSet<>();
        listToSet.addAll(pathList);
        pathList.clear();
        nameList.clear();
        // HashSet iteration order is unspecified, so the grid's folder order is not tied to the
        // query sort.
        pathList.addAll(listToSet);

        for (int i = 0; i < pathList.size(); i++) {
            Log.e("FolderName", String.valueOf(pathList.get(i)));
            String folderPath = String.valueOf(pathList.get(i));
            // The folder name is its last path segment, for example "Movies" from
            // "/storage/emulated/0/Movies".
            String name = folderPath.substring(folderPath.lastIndexOf("/") + 1);
            Log.e("filename", name);
            Log.e("path", folderPath);
            nameList.add(name);
        }


        // A new adapter and GridLayoutManager are made on each call rather than updating the
        // existing ones.
        folderAdapter = new FolderAdapter(MainActivity.this, nameList, pathList);
        RecyclerView.LayoutManager mLayoutManager = new GridLayoutManager(MainActivity.this, 2);
        folderRecycler.setLayoutManager(mLayoutManager);
        folderRecycler.setItemAnimator(new DefaultItemAnimator());
        folderRecycler.setAdapter(folderAdapter);
    }

    @Override
    public void onBackPressed() {
        Intent next = new Intent(MainActivity.this, Start_Activity2.class);

        startActivity(next);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_main);
        folderRecycler = findViewById(R.id.recycler_view);
        bannerContainer =  findViewById(R.id.banner_container);
        adPrefs=new AdPrefs(this);
        // Here any status other than 0 shows the Facebook banner.
        if(adPrefs.getAdsStatus()==0){
            createBannerAdmob();
        }else {
            createBannerFacebook();
        }
        pathList = new ArrayList<>();
        nameList = new ArrayList<>();

        loadFolders();


    }

    @Override
    protected void onResume() {
        // Nothing is reloaded here; the folder list comes only from the loadFolders call in
        // onCreate.
        super.onResume();
    }

}
