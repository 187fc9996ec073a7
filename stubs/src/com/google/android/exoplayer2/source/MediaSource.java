/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): media source. */
package com.google.android.exoplayer2.source;

import android.net.Uri;

import com.google.android.exoplayer2.upstream.DataSource;

/**
 * Media the player reads: a URI and the factory of the data sources that read it.
 */
public interface MediaSource {

    Uri getUri();

    DataSource.Factory getDataSourceFactory();

    /** Identifies a period of the media in listener events. */
    final class MediaPeriodId {
    }
}
