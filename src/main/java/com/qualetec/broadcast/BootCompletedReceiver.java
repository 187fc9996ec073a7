/*
 * Re-registers the weekly alarms after the device boots, because alarms held by the system alarm
 * service do not survive a reboot. It reads the saved alarm and passes it to
 * AlarmManager.saveAlarm only when that alarm is active.
 */
package com.qualetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.qualetec.manager.AlarmManager;
import com.qualetec.raddio.model.Alarma;
import com.qualetec.utils.ApplicationData;

public class BootCompletedReceiver extends BroadcastReceiver {
	@Override
	public void onReceive(Context context, Intent intent) {
        Log.d("Beldatro","BOOT_COMPLETED broadcast started");
        if(intent.getAction().equals(Intent.ACTION_BOOT_COMPLETED)){
            //Si se configuro alarma
            Alarma alarma = ApplicationData.getAlarmaData(context);
            // An inactive alarm needs no rescheduling. AlarmManager.cancelAlarms also disables
            // this receiver, so the broadcast normally does not arrive at all in that state.
            if(alarma.isActiva()){
                AlarmManager.saveAlarm(context, alarma);
            }
        }
	}
}
