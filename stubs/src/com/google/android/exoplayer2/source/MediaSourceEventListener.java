/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): media source events. */
package com.google.android.exoplayer2.source;

import com.google.android.exoplayer2.upstream.DataSpec;

import java.io.IOException;

/**
 * Listener of the loads and periods of a media source.
 */
public interface MediaSourceEventListener {

    default void onMediaPeriodCreated(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    default void onMediaPeriodReleased(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    default void onLoadStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                               LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    default void onLoadCompleted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                 LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    default void onLoadCanceled(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData) {}

    default void onLoadError(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                             LoadEventInfo loadEventInfo, MediaLoadData mediaLoadData,
                             IOException error, boolean wasCanceled) {}

    default void onReadingStarted(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId) {}

    default void onUpstreamDiscarded(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                     MediaLoadData mediaLoadData) {}

    default void onDownstreamFormatChanged(int windowIndex, MediaSource.MediaPeriodId mediaPeriodId,
                                           MediaLoadData mediaLoadData) {}

    /** What a load read. */
    final class LoadEventInfo {

        /**
         * In this stub a load event carries only its DataSpec, unlike ExoPlayer, whose
         * LoadEventInfo also holds the URI, response headers, elapsed time, load duration and
         * bytes loaded.
         */
        public final DataSpec dataSpec;

        public LoadEventInfo(DataSpec dataSpec) {
            this.dataSpec = dataSpec;
        }
    }

    /** The media a load was for. */
    final class MediaLoadData {
    }
}
