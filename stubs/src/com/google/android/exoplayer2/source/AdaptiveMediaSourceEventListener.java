/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): adaptive media source events. */
package com.google.android.exoplayer2.source;

/**
 * Listener of the events of adaptive (HLS, DASH, SmoothStreaming) sources: the same as
 * MediaSourceEventListener.
 */
public interface AdaptiveMediaSourceEventListener extends MediaSourceEventListener {
}
