/** Stand-in for ExoPlayer 2.10 (the served 2.19 has another API): player states and listener. */
package com.google.android.exoplayer2;

import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;

/**
 * Playback states and the listener told about state changes and errors.
 */
public interface Player {

    /** No media is being played (stopped, failed or not prepared). */
    int STATE_IDLE = 1;
    /** The media is being opened and no data has arrived yet. */
    int STATE_BUFFERING = 2;
    /** Data is arriving and playback goes on. */
    int STATE_READY = 3;
    /** The media has ended. */
    int STATE_ENDED = 4;

    /** Listener of player events, called on the main thread. */
    interface EventListener {

        default void onTimelineChanged(Timeline timeline, Object manifest, int reason) {}

        default void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {}

        default void onLoadingChanged(boolean isLoading) {}

        default void onPlayerStateChanged(boolean playWhenReady, int playbackState) {}

        default void onRepeatModeChanged(int repeatMode) {}

        default void onPlayerError(ExoPlaybackException error) {}

        default void onPositionDiscontinuity(int reason) {}

        default void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {}
    }
}
