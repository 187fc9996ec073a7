/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): RTMP extension's data source. */
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * The RTMP extension needs a native client that is not here, so opening an rtmp:// URI fails and
 * the player reports the error.
 */
public final class RtmpDataSource implements DataSource {

    @Override
    public long open(DataSpec dataSpec) throws IOException {
        throw new IOException("No RTMP client to open " + dataSpec.uri);
    }

    @Override
    public int read(byte[] buffer, int offset, int readLength) throws IOException {
        throw new IOException("Not open");
    }

    @Override
    public Map<String, List<String>> getResponseHeaders() {
        return Collections.emptyMap();
    }

    @Override
    public void close() {
    }
}
