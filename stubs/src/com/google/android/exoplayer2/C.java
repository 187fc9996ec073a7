/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): constants. */
package com.google.android.exoplayer2;

/**
 * Constants shared by the player classes.
 */
public final class C {

    public static final int DEFAULT_BUFFER_SEGMENT_SIZE = 64 * 1024;
    public static final int CONTENT_TYPE_MUSIC = 2;
    /** What DataSource.read returns at the end of the stream. */
    public static final int RESULT_END_OF_INPUT = -1;

    public static final int TYPE_DASH = 0;
    public static final int TYPE_SS = 1;
    public static final int TYPE_HLS = 2;
    public static final int TYPE_OTHER = 3;

    private C() {}
}
