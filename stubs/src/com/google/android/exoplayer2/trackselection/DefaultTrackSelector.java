/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): default track selector. */
package com.google.android.exoplayer2.trackselection;

/**
 * Holds the track selection factory the player is built with.
 */
public class DefaultTrackSelector extends MappingTrackSelector {

    private final TrackSelection.Factory trackSelectionFactory;

    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
        this.trackSelectionFactory = trackSelectionFactory;
    }
}
