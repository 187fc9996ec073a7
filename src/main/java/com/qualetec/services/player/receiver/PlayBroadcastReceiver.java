/*
 * Handles the play broadcast: if something is already playing, RaddioApplication.updateRadio runs
 * first, and then toggle(true) is always called.
 */
package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetro.RaddioApplication;

public class PlayBroadcastReceiver extends BroadcastReceiver {
    @Override
	public void onReceive(Context context, Intent intent) {

        if(RaddioApplication.isPlaying()) RaddioApplication.updateRadio();
        RaddioApplication.toggle(true);

	}
}
