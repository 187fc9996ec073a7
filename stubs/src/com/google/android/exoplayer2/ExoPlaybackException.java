/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): playback error. */
package com.google.android.exoplayer2;

import java.io.IOException;

/**
 * An error that stopped playback; the stand-in only raises source (loading) errors.
 */
public final class ExoPlaybackException extends Exception {

    private ExoPlaybackException(Throwable cause) {
        super(cause);
    }

    /** An error while opening or reading the media source. */
    public static ExoPlaybackException createForSource(IOException cause) {
        return new ExoPlaybackException(cause);
    }
}
