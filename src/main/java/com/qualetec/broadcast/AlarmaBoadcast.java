/*
 * Opens AlarmaActivity when one of the weekly alarms set by AlarmManager fires, but only if the
 * stored alarm is still marked active. Because a receiver has no activity of its own, the new
 * activity is started in a new task.
 */
package com.qualetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualetec.raddio.activities.AlarmaActivity;
import com.qualetec.utils.ApplicationData;

public class AlarmaBoadcast extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d("BroadcastAlarma","Alarma broadcast started");
        if(ApplicationData.getAlarmaData(context).isActiva()){
            Intent i = new Intent(context.getApplicationContext(), AlarmaActivity.class);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(i);
        }
	}
}
