// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): base type of track selectors; selects nothing.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
