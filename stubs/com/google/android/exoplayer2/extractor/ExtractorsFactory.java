// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): marker type; demuxing is done by android.media.MediaPlayer.
package com.google.android.exoplayer2.extractor;

public interface ExtractorsFactory {
}
