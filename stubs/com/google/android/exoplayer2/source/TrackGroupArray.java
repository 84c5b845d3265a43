// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): empty placeholder passed to onTracksChanged.
package com.google.android.exoplayer2.source;

public class TrackGroupArray {
}
