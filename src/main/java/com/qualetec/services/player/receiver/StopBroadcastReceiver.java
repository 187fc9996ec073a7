/*
 * Handles the stop broadcast by calling RaddioApplication.toggle(false), with no checks on the
 * intent or on service state.
 */
package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.jalnetro.RaddioApplication;

public class StopBroadcastReceiver extends BroadcastReceiver {

    private RaddioApplication mApp;

	@Override
	public void onReceive(Context context, Intent intent) {
		RaddioApplication.toggle(false);
	}
}
