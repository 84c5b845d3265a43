// Stand-in for ExoPlayer 2 (its 2.8-era API is not served here): accepted by ExtractorMediaSource.Factory and otherwise unused.
package com.google.android.exoplayer2.extractor;

public class DefaultExtractorsFactory implements ExtractorsFactory {
}
