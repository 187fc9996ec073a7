/*
 * Opens HomeActivity as a fresh task when its broadcast arrives, first starting the playback
 * service through RaddioApplication.init if it is not running. The launch happens only after the
 * service is ready, so a failed start leaves nothing opened.
 */
package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.activities.HomeActivity;

public class LaunchNowPlayingReceiver extends BroadcastReceiver {

    private RaddioApplication mApp;

    @Override
    public void onReceive(final Context context, final Intent intent) {

        mApp = (RaddioApplication) context.getApplicationContext();

        if(!mApp.isServiceRunning()){

            RaddioApplication.init(context.getApplicationContext(), true, new RaddioApplication.OnServiceRunning() {
                @Override
                public void onServiceRunning() {
                    Log.d("Beldatro", "LaunchNowPlayingReceiver onServiceRunning");
                    start(context, intent);
                }

                @Override
                public void onServiceFailed() {}
            });
        }else start(context, intent);

    }

    private void start(Context context, Intent intent){
        Intent i = new Intent(context, HomeActivity.class);
        i.setAction(Intent.ACTION_MAIN);
        i.addCategory(Intent.CATEGORY_LAUNCHER);
        i.putExtra("open_from_notification", true);
        // A receiver context is not an activity, so NEW_TASK is needed to start one; CLEAR_TASK
        // drops any existing activities of that task first.
        i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(i);
    }
}
