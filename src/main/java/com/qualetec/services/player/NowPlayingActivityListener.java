/*
 * A callback that PlaybackKickstarter implements to start or reuse the playback service.
 */
package com.qualetec.services.player;

public interface NowPlayingActivityListener {
    void onNowPlayingActivityReady();
}
