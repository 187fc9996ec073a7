/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): adaptive track selection. */
package com.google.android.exoplayer2.trackselection;

/**
 * Adapts the chosen track to the bandwidth; the stand-in plays one stream, so only the factory the
 * track selector is built with exists.
 */
public final class AdaptiveTrackSelection {

    private AdaptiveTrackSelection() {}

    /** Factory given to DefaultTrackSelector. */
    public static final class Factory implements TrackSelection.Factory {
    }
}
