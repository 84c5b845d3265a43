/*
 * Shows a draggable overlay window that plays local video files with ExoPlayer, taking the file
 * list and start index from the start intent. Each start command runs setupPlayer, which replaces
 * any earlier window and player and wires the buttons and the end-of-playback listener.
 * currentPosition is shared state: the previous and next buttons, automatic advance and
 * openFullScreen all move or read the same index into the list. The close and full-screen buttons
 * stop the service, and onDestroy then releases the player and removes the window.
 */
package com.zenbezo.saxvideoplayer.Services;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.Toast;

import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.util.Util;
import com.google.android.exoplayer2.ui.PlayerView;
import com.videoplayer.sixhdvideoplayer.R;
import com.zenbezo.saxvideoplayer.Activity_VideoPlayer;

import java.io.File;
import java.util.ArrayList;

public class Floating_service extends Service {

    public WindowManager windowManager;
    /**
     * Non-null once a window and player exist; setupPlayer and onDestroy check it before releasing
     * and removing them.
     */
    public View popupView;
    /**
     * Refers to the same view as popupPlayerView, and is assigned later in setupPlayer.
     */
    public PlayerView playerView;
    SimpleExoPlayer player;
    private int windowType;
    /**
     * Index into the file list that is currently playing.
     */
    private int currentPosition;


    /**
     * Builds the overlay and the player for one start intent. The intent must carry a file list
     * and a position inside that list.
     */
    @SuppressLint("WrongConstant")
    private void setupPlayer(Intent intent) {
        // A new start replaces the window and player of an earlier one.
        if (popupView != null) {
            player.release();
            windowManager.removeView(popupView);
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        popupView = inflater.inflate(R.layout.custom_popup_window, null);
        // Android 8.0 and later require TYPE_APPLICATION_OVERLAY for windows over other apps;
        // older releases use TYPE_PHONE.
        windowType = (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        // FLAG_NOT_FOCUSABLE keeps key input such as Back going to the app underneath.
        // WRAP_CONTENT sizes the window to its layout.
        final WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.WRAP_CONTENT, WindowManager.LayoutParams.WRAP_CONTENT,
                windowType, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, PixelFormat.TRANSLUCENT);
        // With center gravity, x and y are offsets from the screen center, so y = 100 places the
        // window 100 pixels below the center.
        layoutParams.gravity = Gravity.CENTER;
        layoutParams.x = 0;
        layoutParams.y = 100;

        // On the first start this is still null, but so is popupView, so the removal above is
        // skipped.
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        windowManager.addView(popupView, layoutParams);

        PlayerView popupPlayerView = popupView.findViewById(R.id.player_view);

        popupPlayerView.setOnTouchListener(new View.OnTouchListener() {
            // Window position and finger position captured at touch-down; each move is measured
            // from them.
            private int initialX;
            private int initialY;
            private float initialTouchX;
            private float initialTouchY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        // Touch-down is always consumed, so this toggle is the only response a tap
                        // on the player view gets. The activated state records which way it went.
                        if(playerView.isActivated()){
                            playerView.hideController();
                        }else{
                            playerView.showController();
                        }
                        playerView.setActivated(!playerView.isActivated());

                        initialX = layoutParams.x;
                        initialY = layoutParams.y;
                        initialTouchX = event.getRawX();
                        initialTouchY = event.getRawY();
                        return true;
                    case MotionEvent.ACTION_MOVE:
                        // Raw coordinates are screen-based, so moving the window does not skew the
                        // delta. For example, touch-down at rawX 300 followed by a move to 340
                        // gives deltaX 40, and the window x becomes initialX + 40.
                        int deltaX = (int) (event.getRawX() - initialTouchX);
                        int deltaY = (int) (event.getRawY() - initialTouchY);
                        layoutParams.x = initialX + deltaX;
                        layoutParams.y = initialY + deltaY;
                        windowManager.updateViewLayout(popupView, layoutParams);
                        return true;
                }
                // Other actions, such as lifting the finger, are not consumed.
                return false;
            }
        });

        //get extra value
        currentPosition = intent.getIntExtra("position", 0);
        Log.e("Selected_Po : ", "" + currentPosition);
        // The position defaults to 0, and every later lookup indexes into this list.
        ArrayList<File> fileList = (ArrayList<File>) intent.getSerializableExtra("list");
        intent.getLongExtra("current", 0);




        playerView = popupView.findViewById(R.id.player_view);
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        // Adaptive track selection is driven by the bandwidth meter.
        player = ExoPlayerFactory.newSimpleInstance(this, new DefaultTrackSelector(videoTrackSelectionFactory));
        // Builds a source from the file's absolute path, with a user agent taken from the app
        // name; the same construction is repeated for each track change below.
        ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentPosition).getAbsolutePath()));
        playerView.setPlayer(player);
        player.prepare(videoSource);
        player.setPlayWhenReady(true);
        // Playback starts from the beginning of the file.
        player.seekTo(0);

        ImageButton closeButton = popupView.findViewById(R.id.close);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Stopping first halts playback before stopSelf leads to onDestroy, which releases
                // the player.
                player.stop();
                onCloseClicked(v);
            }
        });
        ImageButton fullButton = popupView.findViewById(R.id.full);
        fullButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                player.stop();
                openFullScreen(fileList, v);
            }
        });
        ImageButton prevButton = popupView.findViewById(R.id.prev);
        prevButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the first item only a toast is shown, and the index stays unchanged.
                if (currentPosition == 0) {
                    Toast.makeText(getBaseContext(), "No Previous Video Found !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The index moves before the new source is built, so the lookup below uses the
                // previous file.
                currentPosition = currentPosition - 1;
                Log.e("VIDEO_LIST : ", "New_Po :" + currentPosition + " video_list : " + fileList.size());
                player.stop();
                ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentPosition).getAbsolutePath()));
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }
        });

        ImageButton nextButton = popupView.findViewById(R.id.next);
        nextButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // At the last item only a toast is shown, and the player stays on the current
                // file.
                if (currentPosition == fileList.size() - 1) {
                    Toast.makeText(getBaseContext(), "No Next Video Found !!", Toast.LENGTH_SHORT).show();
                    return;
                }
                currentPosition = currentPosition + 1;
                Log.e("VIDEO_LIST : ", "New_Po :" + currentPosition + " video_list : " + fileList.size());
                player.stop();
                ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentPosition).getAbsolutePath()));
                player.prepare(videoSource);
                player.setPlayWhenReady(true);
            }
        });

        // play the next video when playback ends
        player.addListener(new Player.DefaultEventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                // When a file ends, the next one starts automatically; after the last file, a
                // toast is shown and playback stays ended.
                if (playbackState == Player.STATE_ENDED) {

                    if (currentPosition == fileList.size() - 1) {
                        Toast.makeText(getApplicationContext(), "No Next Video Found !!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    currentPosition = currentPosition + 1;
                    Log.e("VIDEO_LIST : ", "New_Po :" + currentPosition + " video_list : " + fileList.size());
                    player.stop();
                    ExtractorMediaSource videoSource = new ExtractorMediaSource.Factory(new DefaultDataSourceFactory(getBaseContext(), Util.getUserAgent(getBaseContext(), getBaseContext().getString(R.string.app_name)))).setExtractorsFactory(new DefaultExtractorsFactory()).createMediaSource(Uri.parse(fileList.get(currentPosition).getAbsolutePath()));
                    player.prepare(videoSource);
                    player.setPlayWhenReady(true);

                }
                super.onPlayerStateChanged(playWhenReady, playbackState);
            }
        });


    }


    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Removing the overlay view here closes the window whenever the service stops. That includes
     * stopSelf from the close and full-screen buttons. The player is released with it.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (popupView != null) {
            player.release();
            windowManager.removeView(popupView);
        }


    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A sticky restart after the process was killed brings no intent, so nothing to play.
        if (intent == null) {
            stopSelf();
            return START_NOT_STICKY;
        }
        setupPlayer(intent);
        // Returns the default start mode of Service. Each later start intent rebuilds the window
        // with its own list and position.
        return super.onStartCommand(intent, flags, startId);

    }


    public void onCloseClicked(View view) {
        // Close the popup window and service
        stopSelf();
    }

    @SuppressLint("WrongConstant")
    public void openFullScreen(ArrayList<File> fileList, View view) {
        // Passes the current file path, the whole list and the index, so the full-screen player
        // can continue from the same item.
        Intent intent = new Intent(this, Activity_VideoPlayer.class);
        intent.putExtra("video", String.valueOf(fileList.get(currentPosition)));
        intent.putExtra("fileList", fileList);
        intent.putExtra("Po", currentPosition);
        intent.setAction(Intent.ACTION_MAIN);
        // NEW_TASK is needed to start an activity from a service. CLEAR_TASK clears any existing
        // task before the activity starts.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        // Stopping the service removes the popup once the full-screen player takes over.
        stopSelf();

    }


}
