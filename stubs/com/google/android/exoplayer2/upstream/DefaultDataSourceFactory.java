// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): accepted by ExtractorMediaSource.Factory and otherwise unused.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public class DefaultDataSourceFactory implements DataSource.Factory {

    public DefaultDataSourceFactory(Context context, String userAgent) {
    }
}
