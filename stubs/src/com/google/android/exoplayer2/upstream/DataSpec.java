/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): data spec. */
package com.google.android.exoplayer2.upstream;

import android.net.Uri;

/**
 * What a data source is asked to read: a URI, with no request body (the player only makes GETs).
 */
public final class DataSpec {

    public final Uri uri;
    public final byte[] httpBody;
    /** The older name of httpBody. */
    public final byte[] postBody;

    public DataSpec(Uri uri) {
        this.uri = uri;
        this.httpBody = null;
        this.postBody = null;
    }
}
