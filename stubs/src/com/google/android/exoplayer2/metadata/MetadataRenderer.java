/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): metadata renderer's output. */
package com.google.android.exoplayer2.metadata;

/**
 * Renders metadata found in the media; the stand-in player delivers it itself, so only the output
 * interface is here.
 */
public final class MetadataRenderer {

    private MetadataRenderer() {}

    /** Receives metadata on the main thread. */
    public interface Output {

        void onMetadata(Metadata metadata);
    }
}
