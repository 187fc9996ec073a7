/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): timeline. */
package com.google.android.exoplayer2;

/**
 * The structure of the media being played; the stand-in plays one live stream and reports none.
 */
public abstract class Timeline {
}
