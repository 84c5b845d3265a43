// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): something SimpleExoPlayer.prepare accepts.
package com.google.android.exoplayer2.source;

public interface MediaSource {
}
