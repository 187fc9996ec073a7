/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): data source. */
package com.google.android.exoplayer2.upstream;

import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Reads the bytes of one URI: open, read until C.RESULT_END_OF_INPUT, close. close may be called
 * from another thread to stop a blocked read, and more than once.
 */
public interface DataSource {

    /** Makes data sources. */
    interface Factory {

        DataSource createDataSource();
    }

    /** Opens the data; returns its length, or -1 when unknown. */
    long open(DataSpec dataSpec) throws IOException;

    int read(byte[] buffer, int offset, int readLength) throws IOException;

    /** The response headers of the open source, looked up without regard to case. */
    Map<String, List<String>> getResponseHeaders();

    void close() throws IOException;
}
