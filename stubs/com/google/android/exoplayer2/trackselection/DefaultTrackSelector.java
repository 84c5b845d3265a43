// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): accepted by ExoPlayerFactory and otherwise unused.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {

    public DefaultTrackSelector(AdaptiveTrackSelection.Factory factory) {
    }
}
