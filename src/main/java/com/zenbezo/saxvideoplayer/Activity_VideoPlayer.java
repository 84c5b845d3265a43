/*
 * Plays a list of local video files in a full-screen ExoPlayer screen, starting from the file
 * named by the launching intent, and adds swipe gestures, playback-speed, repeat, shuffle, mute,
 * lock and rotation controls. The launching intent supplies the path, the file list and a hidden
 * flag. onCreate wires every view and listener, then builds the player for
 * fileList.get(currentIndex). Every later track change (next, previous, repeat at end) rebuilds a
 * media source from that same list and index. Native ads load at start-up, and the ad overlay
 * appears whenever playback pauses. Leaving the screen stops the player and reopens either the
 * hidden or the all-videos list with the unshuffled file list.
 */
package com.zenbezo.saxvideoplayer;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.audiofx.AudioEffect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.cj.videoprogressview.LightProgressView;
import com.cj.videoprogressview.VolumeProgressView;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Ads.AdPrefs;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAdManager;
import com.zenbezo.saxvideoplayer.Ads.InterstitialAds;
import com.zenbezo.saxvideoplayer.Ads.TemplateView;
import com.zenbezo.saxvideoplayer.Services.Floating_service;
import com.xw.repo.BubbleSeekBar;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

public class Activity_VideoPlayer extends AppCompatActivity {

    SimpleExoPlayer player;
    ImageButton backButton, rotateButton, nextButton, prevButton;
    TextView videoNameText;
    ImageButton lockButton;
    LinearLayout bottomControl;
    LightProgressView lightProgress;
    VolumeProgressView volumeProgress;
    AudioManager audioManager;
    GestureDetector gestureDetector;
    /**
     * Volume and brightness at the moment the finger touched down; each swipe adds its offset to
     * these baselines rather than to the current level, so one gesture never compounds.
     */
    protected int initialVolume;
    protected float initialBrightness;
    /**
     * Filled from the player only when the equalizer button is clicked, just before
     * createEqualizerIntent reads it.
     */
    int audioSessionId;

    public PlayerView playerView;
    /**
     * Index into fileList of the file being played; navigation, repeat and the floating window all
     * read fileList.get(currentIndex).
     */
    int currentIndex = 0;
    ImageButton pauseButton, playButton, fullscreenButton, exitFullscreenButton, repeatButton, shuffleButton, muteButton;
    /**
     * While true, the player view's touch listener returns early, so swipe gestures are ignored.
     */
    Boolean isLocked = false;
    /**
     * Cycled by the repeat button through "No", "One" and "All"; the end-of-track listener
     * compares it case-insensitively.
     */
    String repeatMode = "No";
    boolean isShuffled = false;
    boolean isMuted = false;
    /**
     * Player volume captured before muting so unmuting restores the previous level instead of full
     * volume.
     */
    float savedVolume;
    RelativeLayout adsLayout;
    ImageView adCloseButton;
    private NativeAd nativeAd;
    NativeAdLayout nativeAdLayout;
    private final String logTag = MainActivity.class.getSimpleName();

    AdPrefs adPrefs;
    TemplateView templateView;
    RelativeLayout nativeAdContainer;

    BubbleSeekBar speedSeekBar;
    /**
     * Current speed multiplier, kept between 0 and 4 by the plus and minus buttons and shown as
     * text such as "1.1X".
     */
    float playbackSpeed = 1.0f;
    ImageView plusButton, minusButton, resetButton, speedCloseButton;
    RelativeLayout speedLayout;
    String videoPath;
    TextView speedText;
    /**
     * Chooses which list screen onBackPressed returns to.
     */
    boolean isHidden;

    /**
     * Playback order, which shuffle reorders in place; originalFileList keeps the order the intent
     * delivered so shuffle-off and back navigation can restore it.
     */
    ArrayList<File> fileList;
    ArrayList<File> originalFileList;
    int startPosition;
    ImageButton floatingButton;
    ImageButton equalizerButton;
    ImageButton castButton;

    /**
     * Loads an Audience Network native ad with the placement stored under nativeKey; on success
     * the ad is rendered into nativeAdLayout, while failures are only logged and leave the
     * container as it was.
     */
    private void loadFacebookAd() {
        nativeAd = new NativeAd(this, adPrefs.getStoredString(AdPrefs.nativeKey));
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e(logTag, "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e(logTag, "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                nativeAdContainer.setVisibility(View.VISIBLE);
                nativeAdLayout.setVisibility(View.VISIBLE);
                Log.d(logTag, "Native ad is loaded and ready to be displayed!");
                View adView = NativeAdView.render(Activity_VideoPlayer.this, nativeAd);
                // Fixed 250 dp ad height converted to pixels for this screen, e.g. 500 px at a
                // density of 2.0; the width matches the parent.
                int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 250, getResources().getDisplayMetrics());
                nativeAdLayout.addView(adView, new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, // Width: Match parent
                        height  // Height: Static height
                ));

            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d(logTag, "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d(logTag, "Native ad impression logged!");

            }
        }).build());
    }

    /**
     * Must run before any touch reaches the gesture detector, because the swipe handlers use
     * audioManager and both progress views; onCreate calls it right after setContentView so
     * findViewById can resolve the views.
     */
    private void initGestureControls() {
        lightProgress = findViewById(R.id.lpv);
        volumeProgress = findViewById(R.id.vpv);
        initialBrightness = ScreenUtils.getActivity(this).getWindow().getAttributes().screenBrightness;

        audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);

        gestureDetector = new GestureDetector(this, new SwipeGestureListener());

        // Seeds the baselines; onDown refreshes both at the start of every gesture.
        initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
        initialBrightness = getWindow().getAttributes().screenBrightness;

    }

    @Override
    protected void onPause() {
        // Leaving the screen pauses through pausePlayer, so the ad overlay is already visible when
        // the user returns.
        if (player != null) {
            pausePlayer();
        }
        super.onPause();
    }

    @Override
    protected void onResume() {
        // Also runs right after onCreate on first launch, which hides the ad overlay before the
        // first frame plays.
        if (player != null) {
            startPlayer();
        }
        super.onResume();
    }

    /**
     * Every pause, from the pause button or from onPause, shows the ad overlay; startPlayer hides
     * it again. Callers check that player is not null first.
     */
    private void pausePlayer() {
        player.setPlayWhenReady(false);
        player.getPlaybackState();
        adsLayout.setVisibility(View.VISIBLE);

    }

    private void startPlayer() {
        player.setPlayWhenReady(true);
        player.getPlaybackState();
        adsLayout.setVisibility(View.GONE);
    }

    //Loads the AdMob native ad into the template view

    @SuppressLint("MissingPermission")
    public void loadAdmobNativeAd() {

        // Uses the AdMob native unit stored under glNativeKey; the loaded ad is handed to
        // templateView and the container is made visible only on success.
        AdLoader.Builder builder = new AdLoader.Builder(this, adPrefs.getStoredString(AdPrefs.glNativeKey));
        builder.forNativeAd(new com.google.android.gms.ads.nativead.NativeAd.OnNativeAdLoadedListener() {
            @Override
            public void onNativeAdLoaded(com.google.android.gms.ads.nativead.NativeAd nativeAd) {
                Log.e("NATIVE_ADS : ", "Loaded");
                nativeAdContainer.setVisibility(View.VISIBLE);
                templateView.setVisibility(View.VISIBLE);
                templateView.setNativeAd(nativeAd);
            }
        }).withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                // A failed load is only logged, so the native ad container keeps its layout
                // visibility.
                Log.e("NATIVE_ADS : ", "LoadAdError : " + loadAdError.toString());

            }

            @Override
            public void onAdClicked() {

            }
        }).build().loadAd(new AdRequest.Builder().build());
    }

    /**
     * Opens the system audio-effect panel for the player's audio session; it uses whatever
     * audioSessionId was last stored, so the caller refreshes it first.
     */
    public Intent createEqualizerIntent() {
        Intent i = new Intent(AudioEffect.ACTION_DISPLAY_AUDIO_EFFECT_CONTROL_PANEL);
        i.putExtra(AudioEffect.EXTRA_AUDIO_SESSION, audioSessionId);
        return i;
    }

    //Sets the window brightness from the vertical swipe distance
    protected void adjustBrightness(float percent) {
        // Only one indicator shows at a time; showing brightness hides the volume view.
        lightProgress.setVisibility(View.VISIBLE);
        volumeProgress.setVisibility(View.GONE);

        Window window = ScreenUtils.getActivity(this).getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        int height = ScreenUtils.getScreenHeight(getApplicationContext(), false);
        // -1 means the window has no brightness override and follows the system setting, so the
        // swipe starts from the middle value 0.5.
        if (initialBrightness == -1) {
            initialBrightness = 0.5f;
        }

        //Calculating the brightness value
        float brightness = initialBrightness + (percent * 2) / height * 1.0f;

        // Window brightness is a fraction from 0 to 1, so overshooting swipes are clamped to the
        // ends.
        if (brightness < 0) {
            brightness = 0;
        }
        if (brightness > 1) {
            brightness = 1;
        }

        // Setting the brightness value
        lightProgress.setProgress(brightness);
        attributes.screenBrightness = brightness;

        window.setAttributes(attributes);
    }

    //Sets the volume of the media player
    protected void adjustVolume(float percent) {
        lightProgress.setVisibility(View.GONE);
        volumeProgress.setVisibility(View.VISIBLE);

        //Getting the maximum volume allowed inside the device
        int maxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
        // Same scale as brightness: a swipe of half the screen height moves the volume through its
        // whole range.
        int screenHeight = ScreenUtils.getScreenHeight(getApplicationContext(), false);

        // Calculating the current volume level
        float increaseVolume = (percent * 2) / screenHeight * maxVolume;
        float targetVolume = initialVolume + increaseVolume;

        if (targetVolume > maxVolume) {
            targetVolume = maxVolume;
        }
        if (targetVolume < 0) {
            targetVolume = 0;
        }

        // Fraction of the maximum volume, shown in the progress view
        float volumeProgressValue = targetVolume / maxVolume;

        // Setting the volume level
        volumeProgress.setProgress(volumeProgressValue);

        //Setting the Device volume to the app volume
        audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) targetVolume, 0);
    }

    // Vertical swipes change the brightness on the left half of the screen and the volume on the right half.
    protected class SwipeGestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Decided once per gesture in onScroll and reset in onDown, so a swipe that starts on one
         * half keeps controlling the same setting even if the finger crosses the middle.
         */
        private boolean isScrollStart;
        private boolean changeBrightness;
        private boolean changeVolume;


        //Default action when double tap
        @Override
        public boolean onDoubleTap(MotionEvent e) {
            // Returning true consumes the double tap, so it has no effect beyond being swallowed.
            return true;
        }

        @Override
        public boolean onDown(MotionEvent e) { // When the user starts to touch the screen, it is necessary to initialize some values
            // Re-reads the live volume and brightness so each gesture is relative to the level at
            // touch-down.
            initialVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
            initialBrightness = getWindow().getAttributes().screenBrightness;
            isScrollStart = true;
            changeBrightness = false;
            changeVolume = false;
            return true;
        }

        //Called when you move your finger a certain distance on the screen.
        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float v, float v2) {
            // GestureDetector can deliver a null start event; then nothing is adjusted and the
            // scroll is reported as not handled.
            if (e1 != null && e2 != null) {
                Log.e("SWIPE_UP : ", "Not null :");
                //Vertical distance from the start of the swipe
                float distanceY = e1.getY() - e2.getY();

                //checks if it's the starting point of the scroll
                if (isScrollStart) {

                    //checks if the magnitude of motion along X-axis is less than the magnitude along Y-axis
                    if (Math.abs(v) < Math.abs(v2)) {

                        //checks your finger is on the right side of the screen
                        if (e2.getX() > ScreenUtils.getScreenWidth(Activity_VideoPlayer.this, true) / 2) {
                            changeVolume = true; // Volume will be changed
                        } else {
                            changeBrightness = true; //Brightness will be changed
                        }
                    }
                    isScrollStart = false; // You've started scrolling so it must be set to false
                }

                Log.e("SWIPE_UP : ", "mChangeBrightness :" + changeBrightness + " - mChangeVolume" + changeVolume);
                // depending on the boolean variables the brightness and volume are changed
                if (changeBrightness) {
                    adjustBrightness(distanceY);
                } else if (changeVolume) {
                    adjustVolume(distanceY);
                }
                // Each scroll event posts its own one-second timer; a timer from an earlier event
                // can hide an indicator mid-swipe, and the next event shows it again.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (lightProgress.getVisibility() == View.VISIBLE) {
                            lightProgress.setVisibility(View.GONE);
                        }
                        if (volumeProgress.getVisibility() == View.VISIBLE) {
                            volumeProgress.setVisibility(View.GONE);
                        }
                        Log.d("Handler", "Running Handler");
                    }
                }, 1000);
                return true;

            } else {
                Log.e("SWIPE_UP : ", "null :");
            }
            return false;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, otherwise the window
        // rejects it.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_videoplayer);
        initGestureControls();

        speedLayout = findViewById(R.id.relative_speed);
        speedSeekBar = findViewById(R.id.seekbar_speed);
        // Starts the seek bar at the default speed 1.0 before any listener is attached.
        speedSeekBar.setProgress(playbackSpeed);
        plusButton = findViewById(R.id.img_plus);
        minusButton = findViewById(R.id.img_minus);
        resetButton = findViewById(R.id.img_reset);
        speedCloseButton = findViewById(R.id.img_speed_close);
        speedText = findViewById(R.id.txt_playback_spped);
        speedText.setOnClickListener(v -> speedLayout.setVisibility(View.VISIBLE));
        speedCloseButton.setOnClickListener(v -> speedLayout.setVisibility(View.GONE));
        // The speed handlers below use player, which is created later in onCreate; they only run
        // on clicks, after onCreate has finished.
        plusButton.setOnClickListener(v -> {
            if (speedSeekBar.getProgressFloat() >= 4)
                return;
            // Steps up by 0.1 after rounding to one decimal, e.g. 1.0 becomes round(11) / 10 =
            // 1.1, and 3.95 becomes round(40.5) / 10 = 4.1, capped to 4.
            playbackSpeed = Math.min(4f, Math.round(speedSeekBar.getProgressFloat() * 10 + 1) / 10f);
            speedSeekBar.setProgress(playbackSpeed);
            // Changes speed only; pitch stays at 1.0, so faster playback does not raise the voice.
            PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
            player.setPlaybackParameters(params);
            speedText.setText("" + playbackSpeed + "X");
        });
        minusButton.setOnClickListener(v -> {
            if (speedSeekBar.getProgressFloat() <= 0)
                return;
            // Steps down by 0.1 with the same rounding, e.g. 1.0 becomes round(9) / 10 = 0.9, and
            // never goes below 0.
            playbackSpeed = Math.max(0f, Math.round(speedSeekBar.getProgressFloat() * 10 - 1) / 10f);
            speedSeekBar.setProgress(playbackSpeed);
            PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
            player.setPlaybackParameters(params);
            speedText.setText("" + playbackSpeed + "X");
        });
        resetButton.setOnClickListener(v -> {
            playbackSpeed = 1;
            speedSeekBar.setProgress(playbackSpeed);
            PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
            player.setPlaybackParameters(params);
            speedText.setText("" + playbackSpeed + "X");
        });
        // Final values are applied only when the user dragged the bar, so programmatic setProgress
        // calls from the buttons are just logged; a finger lift always applies its value.
        speedSeekBar.setOnProgressChangedListener(new BubbleSeekBar.OnProgressChangedListener() {
            @Override
            public void onProgressChanged(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {
                Log.e("setOnProgress : ", " onProgressChanged " + progressFloat + "");
            }

            @Override
            public void getProgressOnFinally(BubbleSeekBar seekBar, int progress, float progressFloat, boolean fromUser) {

                if (fromUser) {
                    Log.e("setOnProgress : ", " getProgressOnFinally from user " + progressFloat + "");
                    playbackSpeed = progressFloat;
                    speedSeekBar.setProgress(playbackSpeed);
                    PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
                    player.setPlaybackParameters(params);
                    speedText.setText("" + playbackSpeed + "X");
                } else {
                    Log.e("setOnProgress : ", " getProgressOnFinally not user " + progressFloat + "");
                }
            }

            @Override
            public void getProgressOnActionUp(BubbleSeekBar seekBar, int progress, float progressFloat) {
                Log.e("setOnProgress : ", " getProgressOnActionUp " + progressFloat + "");
                playbackSpeed = progressFloat;
                speedSeekBar.setProgress(playbackSpeed);
                PlaybackParameters params = new PlaybackParameters(playbackSpeed, 1.0f);
                player.setPlaybackParameters(params);
                speedText.setText("" + playbackSpeed + "X");
            }
        });

        nativeAdLayout = findViewById(R.id.native_ad_container);
        templateView = findViewById(R.id.my_template);
        nativeAdContainer = findViewById(R.id.relative_native);

        // Must exist before the ad loaders and the cast click handler, which all read the ad
        // status and keys from it.
        adPrefs = new AdPrefs(this);

        // Status 0 selects AdMob and 1 selects Audience Network; any other value loads no native
        // ad.
        if (adPrefs.getAdsStatus() == 0) {
            loadAdmobNativeAd();
        } else if (adPrefs.getAdsStatus() == 1) {
            loadFacebookAd();
        }
        adsLayout = findViewById(R.id.relative_ads);
        adCloseButton = findViewById(R.id.img_ad_close);
        // Hides the overlay only until the next pause shows it again.
        adCloseButton.setOnClickListener(v -> {
            adsLayout.setVisibility(View.GONE);
        });

        videoNameText = findViewById(R.id.txt_videoname);
        videoNameText.setSelected(true);

        floatingButton = findViewById(R.id.img_flotewindow);
        floatingButton.setOnClickListener(view -> {
            // Drawing over other apps needs a runtime grant from API 23 on; the settings screen
            // returns through onActivityResult with request code 2084.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {

                //If the draw over permission is not available open the settings screen
                //to grant the permission.
                if (!Settings.canDrawOverlays(getApplicationContext()))
                    startActivityForResult(
                            new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + getPackageName())), 2084);
                else
                    startFloatingService();
            } else {
                // Below API 23 no overlay permission check is made before starting the floating
                // window.
                startFloatingService();
            }
        });

        castButton = findViewById(R.id.img_cast);
        castButton.setOnClickListener(view -> {
            // The casting screen opens only from the interstitial's dismiss callback; the ad
            // status picks the AdMob or the Audience Network interstitial helper.
            if (adPrefs.getAdsStatus() == 0) {
                InterstitialAds.getInstance().showAd(Activity_VideoPlayer.this, new InterstitialAds.AdDismissListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(Activity_VideoPlayer.this, Casting_Activity.class);
                        startActivity(intent);
                    }
                });
            } else {
                InterstitialAdManager.getInstance().showInterstitial(Activity_VideoPlayer.this, new InterstitialAdManager.InterstitialDismissListener() {
                    @Override
                    public void onDismissed() {
                        Intent intent = new Intent(Activity_VideoPlayer.this, Casting_Activity.class);
                        startActivity(intent);
                    }
                });
            }
        });

        equalizerButton = findViewById(R.id.img_equalizer);
        equalizerButton.setOnClickListener(view -> {

            // Read at click time from the live player so the effect panel targets the current
            // audio session.
            audioSessionId = player.getAudioSessionId();
            Log.e("sessionId : ", " onClick = " + audioSessionId);
            try {
                // No app may handle the effect-panel action on some devices, which would throw
                // ActivityNotFoundException; a toast reports it instead.
                startActivityForResult(createEqualizerIntent(), 666);
            } catch (ActivityNotFoundException e) {
                Toast.makeText(Activity_VideoPlayer.this, "Equalizer not found", Toast.LENGTH_SHORT).show();
            }
        });

        fileList = new ArrayList<>();
        originalFileList = new ArrayList<>();

        // Extras from the launching list screen: "video" is the chosen path, "hidden" picks the
        // return screen, "Po" is read into startPosition.
        videoPath = getIntent().getStringExtra("video");
        isHidden = getIntent().getBooleanExtra("hidden", false);
        startPosition = getIntent().getIntExtra("Po", 0);
        // The "fileList" extra is required, since addAll and the index search below read it
        // without a check.
        fileList = (ArrayList<File>) getIntent().getSerializableExtra("fileList");
        originalFileList.addAll(fileList);

        Log.e("URL", "---" + videoPath);
        // Keeps the text after the last slash, e.g. "/Movies/clip.mp4" gives "clip.mp4".
        String filename = videoPath.substring(videoPath.lastIndexOf("/") + 1);
        Log.e("filename", filename);
        videoNameText.setText(filename);

        // Matches by file name only, ignoring case; the last match wins, and with no match
        // currentIndex stays 0.
        for (int i = 0; i < fileList.size(); i++) {
            String path = fileList.get(i).getAbsolutePath();
            String tempName = path.substring(path.lastIndexOf("/") + 1);

            if (tempName.equalsIgnoreCase(filename)) {
                Log.e("NEW_POTIONS : ", "" + i);
                currentIndex = i;
                Log.e("NEW_POTIONS : ", "" + fileList.get(currentIndex).getAbsolutePath());
            }
        }

        bottomControl = findViewById(R.id.bottom_control);
        playerView = findViewById(R.id.player_view);
        DefaultBandwidthMeter defaultBandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(defaultBandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        // Builds an adaptive track selector from a bandwidth meter and creates the player around
        // it.
        player = ExoPlayerFactory.newSimpleInstance(this, trackSelector);
        DataSource.Factory dataSourceFactory = new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(),
                getBaseContext().getString(R.string.app_name)));
        ExtractorsFactory extractorsFactory = new DefaultExtractorsFactory();
        // Playback uses the list entry at currentIndex rather than videoPath directly, so the list
        // order and the index must agree.
        ExtractorMediaSource mediaSource = new ExtractorMediaSource.Factory(dataSourceFactory).setExtractorsFactory(extractorsFactory).createMediaSource
                (Uri.parse(fileList.get(currentIndex).getAbsolutePath()));

        playerView.setPlayer(player);
        player.prepare(mediaSource);
        player.setPlayWhenReady(true);
        // Starts at the beginning of the file.
        player.seekTo(0);
        playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);

        requestVisibleBehind(true);

        // Handles the end of a file: "No" stops, "All" advances and wraps from the last index to 0
        // (three files at index 2 go to 0), and "One" keeps the index so the same file is
        // reloaded.
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                if (playbackState == Player.STATE_ENDED) {
                    if (repeatMode.equalsIgnoreCase("No")) {

                        return;
                    } else if (repeatMode.equalsIgnoreCase("All")) {
                        currentIndex = (currentIndex == fileList.size() - 1) ? 0 : currentIndex + 1;
                    }

                    Log.e("VIDEO_LIST : ", "New_Po :" + currentIndex + " video_list : " + fileList.size());
                    // Stops the finished source before preparing the next one; the following file
                    // starts automatically because playWhenReady is set again.
                    player.stop();
                    ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentIndex).getAbsolutePath()));
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);
                    Log.e("NEXT_Song : ", "Next");
                }
                super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });

        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {

            }

            @Override
            public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {

            }

            @Override
            public void onPositionDiscontinuity(int reason) {

            }

            @Override
            public void onLoadingChanged(boolean isLoading) {

            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {

            }

            @Override
            public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {

            }

            @Override
            public void onSeekProcessed() {

            }

            @Override
            public void onRepeatModeChanged(int repeatMode) {

            }

            @Override
            public void onTimelineChanged(Timeline timeline, Object manifest, int reason) {

            }

            @Override
            public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {

            }
        });

        backButton = findViewById(R.id.back);
        backButton.setOnClickListener(view -> onBackPressed());


        playerView.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {

                // Returning false while locked means neither the gesture detector nor the activity
                // sees the touch.
                if (isLocked) {
                    return false;
                }
                //Passes the touch to the swipe gesture detector
                gestureDetector.onTouchEvent(event);
                // After the swipe detector has seen the event, it is also passed to the activity's
                // own onTouchEvent, whose result is returned.
                return onTouchEvent(event);
            }
        });

        lockButton = findViewById(R.id.img_lock);
        // Locking hides controls with INVISIBLE, which keeps their layout space; the lock button
        // stays visible so the screen can be unlocked. rotateButton and muteButton are assigned
        // later in onCreate and are only read on click.
        lockButton.setOnClickListener(view -> {
            if (isLocked) {
                floatingButton.setVisibility(View.VISIBLE);
                rotateButton.setVisibility(View.VISIBLE);
                bottomControl.setVisibility(View.VISIBLE);
                speedText.setVisibility(View.VISIBLE);
                muteButton.setVisibility(View.VISIBLE);
                equalizerButton.setVisibility(View.VISIBLE);
                lockButton.setImageResource(R.drawable.lunlock);
                isLocked = false;
            } else {
                floatingButton.setVisibility(View.INVISIBLE);
                rotateButton.setVisibility(View.INVISIBLE);
                bottomControl.setVisibility(View.INVISIBLE);
                speedText.setVisibility(View.INVISIBLE);
                muteButton.setVisibility(View.INVISIBLE);
                equalizerButton.setVisibility(View.INVISIBLE);
                lockButton.setImageResource(R.drawable.llock);
                isLocked = true;
            }
        });

        prevButton = findViewById(R.id.prev);
        prevButton.setOnClickListener(view -> {

            // No wrap-around: at the first index a toast is shown and playback continues.
            if (currentIndex == 0) {
                Toast.makeText(this, "No Previous Video Found !!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentIndex = currentIndex - 1;
            }

            Log.e("VIDEO_LIST : ", "New_Po :" + currentIndex + " video_list : " + fileList.size());
            player.stop();
            // Each track change builds a fresh data source and extractor factory and replaces the
            // current source.
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentIndex).getAbsolutePath()));
            player.prepare(videoSource);
            player.setPlayWhenReady(true);

        });

        nextButton = findViewById(R.id.next);
        nextButton.setOnClickListener(view -> {

            // At the last index a toast is shown instead of wrapping; only the "All" repeat mode
            // wraps.
            if (currentIndex == fileList.size() - 1) {
                Toast.makeText(this, "No Next Video Found !!", Toast.LENGTH_SHORT).show();
                return;
            } else {
                currentIndex = currentIndex + 1;
            }

            Log.e("VIDEO_LIST : ", "New_Po :" + currentIndex + " video_list : " + fileList.size());
            player.stop();
            ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentIndex).getAbsolutePath()));
            player.prepare(videoSource);
            player.setPlayWhenReady(true);

        });

        rotateButton = findViewById(R.id.img_rotation);
        rotateButton.setOnClickListener(view -> {
            // Switches between the two fixed orientations based on the current one; any other
            // reported orientation leaves the request unchanged.
            switch (getResources().getConfiguration().orientation) {
                case Configuration.ORIENTATION_PORTRAIT:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    break;
                case Configuration.ORIENTATION_LANDSCAPE:
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    break;
            }
        });

        pauseButton = findViewById(R.id.exo_pause);
        pauseButton.setOnClickListener(view -> {
            if (player != null) {
                pausePlayer();
            }
        });

        playButton = findViewById(R.id.exo_play);
        playButton.setOnClickListener(view -> {
            if (player != null) {
                startPlayer();
            }
        });

        fullscreenButton = findViewById(R.id.exo_fullscreen);
        exitFullscreenButton = findViewById(R.id.exo_exit_fullscreen);
        repeatButton = findViewById(R.id.exo_repeat);
        shuffleButton = findViewById(R.id.exo_shufflee);
        muteButton = findViewById(R.id.exo_mute);

        // FILL stretches the video to the whole view, ignoring its aspect ratio; exiting returns
        // to FIT, which keeps the aspect ratio inside the view.
        fullscreenButton.setOnClickListener(v -> {
            fullscreenButton.setVisibility(View.GONE);
            exitFullscreenButton.setVisibility(View.VISIBLE);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FILL);

        });

        exitFullscreenButton.setOnClickListener(v -> {
            exitFullscreenButton.setVisibility(View.GONE);
            fullscreenButton.setVisibility(View.VISIBLE);
            playerView.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);
        });

        repeatButton.setOnClickListener(v -> {
            // Each click advances the cycle No → One → All → No and updates the icon to match.
            if (repeatMode.equalsIgnoreCase("No")) {
                repeatButton.setImageResource(R.drawable.exo_icon_repeat_one);
                repeatMode = "One";
            } else if (repeatMode.equalsIgnoreCase("One")) {
                repeatButton.setImageResource(R.drawable.exo_icon_repeat_all);
                repeatMode = "All";
            } else {
                repeatMode = "No";
                repeatButton.setImageResource(R.drawable.exo_icon_repeat_off);
            }

        });

        shuffleButton.setOnClickListener(v -> {
            // Shuffles fileList in place without recomputing currentIndex, so the current file
            // keeps playing while next and previous step from the same position in the new order;
            // turning shuffle off copies the original order back.
            if (!isShuffled) {
                shuffleButton.setImageResource(R.drawable.exo_icon_shuffle_on);
                Collections.shuffle(fileList);
                isShuffled = true;
            } else {
                shuffleButton.setImageResource(R.drawable.exo_icon_shuffle_off);
                fileList.clear();
                fileList.addAll(originalFileList);
                Log.e("video_list_Size : ", fileList.size() + " shuffle_off");
                Log.e("video_list_Size : Ori ", originalFileList.size() + " shuffle_off");
                isShuffled = false;
            }
        });
        muteButton.setOnClickListener(v -> {
            // Mutes the player only (player volume runs from 0 to 1); the device stream volume is
            // untouched, so swipe gestures still change it.
            if (!isMuted) {
                muteButton.setImageResource(R.drawable.ic_volume_off);
                savedVolume = player.getVolume();
                player.setVolume(0.0f);
                isMuted = true;
            } else {
                muteButton.setImageResource(R.drawable.ic_volume_on);
                player.setVolume(savedVolume);
                isMuted = false;
            }
        });


    }

    /**
     * Hands the current index and list order to the floating-window service, which gets 0 for
     * "current".
     */
    private void startFloatingService() {
        Intent intent = new Intent(Activity_VideoPlayer.this, Floating_service.class);
        intent.putExtra("position", currentIndex);
        intent.putExtra("list", fileList);
        intent.putExtra("current", 0);
        startService(intent);
        // onBackPressed only closes the speed panel when it is open, so the panel is hidden first
        // to make the call below leave the activity.
        speedLayout.setVisibility(View.GONE);
        // Leaving through onBackPressed stops this player and opens the list screen, so the video
        // continues only in the floating window.
        onBackPressed();
    }


    //Called when the user is done with the configuration activity
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 2084 is the overlay permission request from the floating button. The settings screen
        // gives no result, so the permission itself is checked. Every other code, including the
        // equalizer's 666, goes to the superclass.
        switch (requestCode) {
            case 2084: {
                // The settings screen returns no result, so the permission itself is checked; if
                // it was denied, the player screen is closed.
                if (Settings.canDrawOverlays(getApplicationContext())) {
                    startFloatingService();
                } else {
                    finish();
                }
                return;
            }
            default: {
                super.onActivityResult(requestCode, resultCode, data);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // The first back press only closes the speed panel; the next one leaves the screen.
        if(speedLayout.getVisibility()==View.VISIBLE){
            speedLayout.setVisibility(View.GONE);
            return;
        }
        if (player != null) {
            // Stops playback before switching screens; the player is released later in onDestroy.
            player.stop();
            Log.e("   :", "OnStop");
        }
        Intent intent;
        if (isHidden) {
            // Points fileList at the unshuffled list, so the list screen receives the original
            // order even after shuffling.
            fileList = originalFileList;
            intent = new Intent(Activity_VideoPlayer.this, Hidden_video_show.class);
        } else {
            fileList = originalFileList;
            intent = new Intent(Activity_VideoPlayer.this, All_video_show.class);
        }
        // The list screen gets the file list back under the same "fileList" key this screen reads
        // it from.
        intent.putExtra("fileList", fileList);
        startActivity(intent);
        finish();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Release frees the player's decoders and other resources; stop runs first, as in the
        // other exit paths.
        if (player != null) {
            player.stop();
            player.release();
        }
        super.onDestroy();
    }
}
