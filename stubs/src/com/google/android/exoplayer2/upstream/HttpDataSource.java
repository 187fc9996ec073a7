/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): HTTP data source. */
package com.google.android.exoplayer2.upstream;

/**
 * A data source that reads over HTTP.
 */
public interface HttpDataSource extends DataSource {

    /** Makes HTTP data sources. */
    interface Factory extends DataSource.Factory {

        @Override
        HttpDataSource createDataSource();
    }
}
