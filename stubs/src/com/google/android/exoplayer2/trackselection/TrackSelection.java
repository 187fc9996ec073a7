/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): track selection. */
package com.google.android.exoplayer2.trackselection;

/**
 * A choice of tracks; only its factory type is used here.
 */
public interface TrackSelection {

    /** Makes track selections for a track selector. */
    interface Factory {
    }
}
