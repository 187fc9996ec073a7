/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): extractor media source listener. */
package com.google.android.exoplayer2.source;

import java.io.IOException;

/**
 * Holds the listener of load errors of an extractor-based source; sources are built with
 * ProgressiveMediaSource.
 */
public final class ExtractorMediaSource {

    private ExtractorMediaSource() {}

    /** Told about errors loading the source. */
    public interface EventListener {

        void onLoadError(IOException error);
    }
}
