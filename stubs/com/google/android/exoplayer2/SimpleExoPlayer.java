// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): a player that hands playback
// to one android.media.MediaPlayer and reports state changes to its listeners.
package com.google.android.exoplayer2;

import android.media.MediaPlayer;
import android.media.PlaybackParams;
import android.net.Uri;

import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SimpleExoPlayer implements Player {

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final List<Player.EventListener> listeners = new ArrayList<>();
    private boolean prepared;
    private boolean playWhenReady;
    private int state = STATE_IDLE;
    private float volume = 1f;
    private PlaybackParameters playbackParameters;

    SimpleExoPlayer() {
        mediaPlayer.setOnCompletionListener(mp -> {
            state = STATE_ENDED;
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerStateChanged(playWhenReady, STATE_ENDED);
            }
        });
    }

    public void addListener(Player.EventListener listener) {
        listeners.add(listener);
    }

    /**
     * Only an ExtractorMediaSource is accepted, and the file is opened synchronously, going
     * straight to STATE_READY without a listener call; ExoPlayer prepares on its own thread,
     * passes through STATE_BUFFERING and reports each state change.
     */
    public void prepare(MediaSource source) {
        Uri uri = ((ExtractorMediaSource) source).getUri();
        String path = uri.getScheme() == null || "file".equals(uri.getScheme())
                ? uri.getPath() : uri.toString();
        prepared = false;
        mediaPlayer.reset();
        try {
            mediaPlayer.setDataSource(path);
            mediaPlayer.prepare();
        } catch (IOException e) {
            state = STATE_IDLE;
            ExoPlaybackException error = new ExoPlaybackException("Cannot open " + path, e);
            for (Player.EventListener listener : new ArrayList<>(listeners)) {
                listener.onPlayerError(error);
            }
            return;
        }
        prepared = true;
        state = STATE_READY;
        mediaPlayer.setVolume(volume, volume);
        if (playWhenReady) {
            mediaPlayer.start();
            // Setting a speed starts a paused MediaPlayer, so it is reapplied only when playing.
            if (playbackParameters != null) {
                applyPlaybackParameters();
            }
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        this.playWhenReady = playWhenReady;
        // Like ExoPlayer, an ended player stays at the end until it is prepared again.
        if (prepared && state != STATE_ENDED) {
            if (playWhenReady) {
                mediaPlayer.start();
            } else if (mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
            }
        }
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    public void stop() {
        if (prepared) {
            mediaPlayer.stop();
            prepared = false;
        }
        state = STATE_IDLE;
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlayerStateChanged(playWhenReady, STATE_IDLE);
        }
    }

    public void release() {
        prepared = false;
        state = STATE_IDLE;
        mediaPlayer.release();
    }

    /**
     * Ignored before prepare here, whereas ExoPlayer keeps a seek made before preparing.
     */
    public void seekTo(long positionMs) {
        if (prepared) {
            mediaPlayer.seekTo((int) positionMs);
        }
    }

    public void setVolume(float volume) {
        this.volume = volume;
        mediaPlayer.setVolume(volume, volume);
    }

    public float getVolume() {
        return volume;
    }

    public void setPlaybackParameters(PlaybackParameters playbackParameters) {
        this.playbackParameters = playbackParameters;
        applyPlaybackParameters();
        for (Player.EventListener listener : new ArrayList<>(listeners)) {
            listener.onPlaybackParametersChanged(playbackParameters);
        }
    }

    public int getAudioSessionId() {
        return mediaPlayer.getAudioSessionId();
    }

    public int getPlaybackState() {
        return state;
    }

    private void applyPlaybackParameters() {
        try {
            mediaPlayer.setPlaybackParams(new PlaybackParams()
                    .setSpeed(playbackParameters.speed).setPitch(playbackParameters.pitch));
        } catch (IllegalStateException | IllegalArgumentException e) {
            // A MediaPlayer that is not prepared refuses; prepare() applies the speed again.
        }
    }
}
