/*
 * Turns presses of the headset play/pause and hook buttons into the app's own play broadcast, but
 * only while the playback service is running; other actions and keys are ignored.
 */
package com.qualetec.services.player.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import com.jalnetro.RaddioApplication;
import com.qualetec.services.player.PlayerControls;

public class HeadsetButtonsReceiver extends BroadcastReceiver {

    private RaddioApplication mApp;

    @Override
    public void onReceive(Context context, Intent intent) {

        mApp = (RaddioApplication) context.getApplicationContext();

        if(mApp.isServiceRunning()) {

            String intentAction = intent.getAction();

            if (!Intent.ACTION_MEDIA_BUTTON.equals(intentAction))
                return;

            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            int keyCodeEvent = event.getKeyCode();
            int keyEventAction = event.getAction();

            // Only ACTION_DOWN counts, so one press, which also delivers an ACTION_UP, sends a
            // single broadcast rather than two.
            if((keyCodeEvent == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE || keyCodeEvent == KeyEvent.KEYCODE_HEADSETHOOK) && keyEventAction == KeyEvent.ACTION_DOWN){
                Intent mediaButtonIntent = new Intent();
                // The action string comes from PlayerControls.getPlayAction for this application.
                mediaButtonIntent.setAction(PlayerControls.getPlayAction(mApp));
                context.sendBroadcast(mediaButtonIntent);
            }

        }

    }
}
