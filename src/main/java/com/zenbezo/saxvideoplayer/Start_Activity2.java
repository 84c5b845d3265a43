package com.zenbezo.saxvideoplayer;

import android.content.Intent;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.appcompat.app.AppCompatActivity;

import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;

/**
 * The home screen and launcher: start opens the folder list, more apps shows MoreAppDialog, and
 * back asks before leaving. Both interstitial holders are set up here, since every screen shows
 * them.
 */
public class Start_Activity2 extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_start);
        InterstitialAds.getInstance().init(this);
        InterstitialAdManager.getInstance().loadInterstitial(this);

        findViewById(R.id.btn_start).setOnClickListener(v -> startActivity(new Intent(this, MainActivity.class)));
        findViewById(R.id.btn_more_app).setOnClickListener(v -> new MoreAppDialog(this).show());
    }

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, Exit_Activity.class));
    }
}
