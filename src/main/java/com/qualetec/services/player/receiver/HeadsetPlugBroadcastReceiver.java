package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetro.RaddioApplication;

/**
 * Stops playback when headphones are unplugged, so the radio does not go on through the
 * speaker. Registered for Intent.ACTION_HEADSET_PLUG.
 */
public class HeadsetPlugBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // The sticky broadcast delivered on registration only reports the current state.
        if (isInitialStickyBroadcast()) return;
        // "state" is 0 when unplugged and 1 when plugged in.
        if (intent.getIntExtra("state", -1) == 0
                && ((RaddioApplication) context.getApplicationContext()).isServiceRunning()) {
            RaddioApplication.toggle(false);
        }
    }
}
