/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): track groups. */
package com.google.android.exoplayer2.source;

/**
 * The tracks of the media; the stand-in does not demux, so it reports none.
 */
public final class TrackGroupArray {
}
