/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): mapping track selector. */
package com.google.android.exoplayer2.trackselection;

/**
 * A track selector that maps tracks to renderers; the stand-in player has one stream and no
 * renderers to map.
 */
public abstract class MappingTrackSelector {
}
