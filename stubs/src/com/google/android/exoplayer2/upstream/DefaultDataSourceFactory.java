/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): default data source factory. */
package com.google.android.exoplayer2.upstream;

import android.content.Context;

/**
 * Makes data sources for network URIs through the given base (HTTP) factory.
 */
public final class DefaultDataSourceFactory implements DataSource.Factory {

    private final Context context;
    private final DataSource.Factory baseDataSourceFactory;

    public DefaultDataSourceFactory(Context context, DataSource.Factory baseDataSourceFactory) {
        this.context = context.getApplicationContext();
        this.baseDataSourceFactory = baseDataSourceFactory;
    }

    @Override
    public DataSource createDataSource() {
        return baseDataSourceFactory.createDataSource();
    }
}
