package com.qualetec.services.player.remote_control_client;

import android.app.PendingIntent;
import android.media.RemoteControlClient;

/**
 * Lock-screen remote control client of the playback service. It wraps the platform
 * RemoteControlClient, built around the media-button PendingIntent that the controls fire.
 */
@SuppressWarnings("deprecation")
public class RemoteControlClientCompat {

    private final RemoteControlClient mActualRemoteControlClient;

    public RemoteControlClientCompat(PendingIntent pendingIntent) {
        mActualRemoteControlClient = new RemoteControlClient(pendingIntent);
    }

    /**
     * One of the RemoteControlClient.PLAYSTATE_* values.
     */
    public void setPlaybackState(int state) {
        mActualRemoteControlClient.setPlaybackState(state);
    }

    /**
     * RemoteControlClient.FLAG_KEY_MEDIA_* values, or-ed together: the buttons the controls show.
     */
    public void setTransportControlFlags(int transportControlFlags) {
        mActualRemoteControlClient.setTransportControlFlags(transportControlFlags);
    }

    public final RemoteControlClient getActualRemoteControlClientObject() {
        return mActualRemoteControlClient;
    }
}
