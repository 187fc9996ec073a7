/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): track selections. */
package com.google.android.exoplayer2.trackselection;

/**
 * The tracks chosen for playback; the stand-in does not demux, so it reports none.
 */
public final class TrackSelectionArray {
}
