// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): measures nothing.
package com.google.android.exoplayer2.upstream;

public class DefaultBandwidthMeter {

    public DefaultBandwidthMeter() {
    }
}
