/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): playback parameters. */
package com.google.android.exoplayer2;

/**
 * Playback speed and pitch; the stand-in never changes them, so it holds nothing.
 */
public final class PlaybackParameters {
}
