// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): empty placeholder passed to onTimelineChanged.
package com.google.android.exoplayer2;

public class Timeline {
}
