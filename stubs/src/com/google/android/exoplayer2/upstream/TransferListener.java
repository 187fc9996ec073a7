/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): transfer listener. */
package com.google.android.exoplayer2.upstream;

/**
 * Listener of data transfers; the code passes none, so it has no methods here.
 */
public interface TransferListener {
}
