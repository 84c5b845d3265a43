// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): marker types; reading is done by android.media.MediaPlayer.
package com.google.android.exoplayer2.upstream;

public interface DataSource {

    interface Factory {
    }
}
