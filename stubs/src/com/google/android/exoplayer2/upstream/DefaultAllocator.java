/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): allocator. */
package com.google.android.exoplayer2.upstream;

/**
 * Holds the buffer settings the load control is given; the stand-in player allocates no buffers.
 */
public final class DefaultAllocator {

    private final boolean trimOnReset;
    private final int individualAllocationSize;

    public DefaultAllocator(boolean trimOnReset, int individualAllocationSize) {
        this.trimOnReset = trimOnReset;
        this.individualAllocationSize = individualAllocationSize;
    }
}
