package com.qualetec.services.player.remote_control_client;

import android.media.AudioManager;

/**
 * Registers and unregisters a RemoteControlClientCompat with the AudioManager, so the lock
 * screen shows its controls.
 */
@SuppressWarnings("deprecation")
public class RemoteControlHelper {

    private RemoteControlHelper() {}

    public static void registerRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
        audioManager.registerRemoteControlClient(remoteControlClient.getActualRemoteControlClientObject());
    }

    public static void unregisterRemoteControlClient(AudioManager audioManager, RemoteControlClientCompat remoteControlClient) {
        audioManager.unregisterRemoteControlClient(remoteControlClient.getActualRemoteControlClientObject());
    }
}
