/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): RTMP extension's data source factory. */
package com.google.android.exoplayer2.ext.rtmp;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Makes RtmpDataSources for rtmp:// URIs.
 */
public final class RtmpDataSourceFactory implements DataSource.Factory {

    @Override
    public DataSource createDataSource() {
        return new RtmpDataSource();
    }
}
