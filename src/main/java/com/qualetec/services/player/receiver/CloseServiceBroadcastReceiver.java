/*
 * Stops and closes playback when its broadcast arrives. If the playback service is not running
 * yet, it is started through RaddioApplication.init and stopped from its ready callback. A failed
 * start, or any exception along the way, ends the call without effect.
 */
package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnetro.RaddioApplication;

public class CloseServiceBroadcastReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(final Context context, final Intent intent) {

		try {
			final RaddioApplication app = (RaddioApplication) context.getApplicationContext();

			if(!app.isServiceRunning()){

				RaddioApplication.init(context.getApplicationContext(), true, new RaddioApplication.OnServiceRunning() {
					@Override
					public void onServiceRunning() {
						Log.d("Beldatro", "CloseServiceBroadcast onServiceRunning");
						app.getService().stopAndClosePlayback();

					}

					@Override
					public void onServiceFailed() {}
				});
			}else app.getService().stopAndClosePlayback();
		}catch (Exception exception){}

	}
}
