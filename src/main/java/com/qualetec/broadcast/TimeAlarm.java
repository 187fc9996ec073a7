/*
 * Implements the sleep timer. On each broadcast, the current time formatted as HH:mm is compared
 * with the "horario" value in the "Radio" shared preferences. On a match it clears the
 * retry-playback flag and the stored time. If recording is in progress it only stops playback;
 * otherwise it stops and closes the player and restarts HomeActivity as a fresh task. Either way
 * it shows a toast.
 */
package com.qualetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;
import android.widget.Toast;

import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.HomeActivity;
import com.qualetec.utils.ApplicationData;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class TimeAlarm extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // The preferences field is reassigned on every broadcast, so no state carries over from
        // one call to the next.
        sharedpreferences = context.getSharedPreferences(MyPREFERENCES, Context.MODE_PRIVATE);
        Log.i("Beldatro", "Start Home from TimeAlarm");

        Calendar c = Calendar.getInstance();
        SimpleDateFormat df = new SimpleDateFormat("HH:mm");
        String formattedDate = df.format(c.getTime());

        // Example: with "horario" stored as "23:30", only a broadcast that arrives during minute
        // 23:30 matches. A broadcast at 23:31 changes nothing.
        if (sharedpreferences.getString("horario", "").equals(formattedDate)) {
            ApplicationData.setIntentarReproducir(RaddioApplication.getInstance(), false);
            // Clearing the stored time means a second broadcast within the same minute does
            // nothing. commit writes the value synchronously before playback is stopped.
            sharedpreferences.edit().putString("horario", "").commit();
            if (RaddioApplication.isRecording()) {
                RaddioApplication.stop();
            } else {
                RaddioApplication.stopAndClosePlayer();
                Intent i = new Intent(context, HomeActivity.class);
                // CLEAR_TASK together with NEW_TASK removes the existing activity stack, so
                // HomeActivity becomes the only screen.
                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                context.startActivity(i);
            }
            Toast.makeText(RaddioApplication.getInstance(), "Cerrado por Funcion Sleep", Toast.LENGTH_LONG).show();
        }
    }

    public static final String MyPREFERENCES = "Radio";
    int notificationID = 1;
    SharedPreferences sharedpreferences;

}
