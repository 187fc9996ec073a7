/*
 * Starts the audio playback service, or reuses the one already running, and then plays or loads a
 * radio on it. initPlaybackService stores the radio, the play flag, the stream type and a one-shot
 * listener before it starts or reuses the service. The service reports back through
 * onServiceRunning or onServiceFailed. onServiceRunning records the service in the application,
 * registers this object as the service's prepare listener and then plays or loads the radio.
 * onNowPlayingActivityReady repeats the start-or-reuse step with the stored state.
 */
package com.qualetec.services.player;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Build;
import android.util.Log;
import android.widget.Toast;

import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;

public class PlaybackKickstarter implements AudioPlaybackService.PrepareServiceListener, NowPlayingActivityListener {
    private Context mContext;
    private RaddioApplication mApp;
    private Radio mRadio;
    private boolean mPlayOnStart;
    private int mStreamType = AudioManager.STREAM_MUSIC;
    private RaddioApplication.OnServiceRunning mServiceRunningListener;

    public PlaybackKickstarter(Context context) {
        mContext = context;
    }

    /**
     * Requires initPlaybackService or onServiceRunning to have run first, because mApp is only
     * assigned there.
     */
    public void onNowPlayingActivityReady() {
        if(!mApp.isServiceRunning())
            startService();
        else
            mApp.getService().getPrepareServiceListener().onServiceRunning(mApp.getService());
    }

    public void initPlaybackService(Context context,Radio radio,
            boolean playOnStart, int stream,
            RaddioApplication.OnServiceRunning listener) {
        mServiceRunningListener = listener;
        mApp = (RaddioApplication) context.getApplicationContext();
        mRadio = radio;
        mPlayOnStart = playOnStart;
        mStreamType = stream;

        // When the service is already running, the call goes to the prepare listener the service
        // currently holds, which the last onServiceRunning set.
        if(!mApp.isServiceRunning())
            startService();
        else
            mApp.getService().getPrepareServiceListener().onServiceRunning(mApp.getService());
    }

    private void startService() {
        Intent serviceIntent = new Intent(mContext,AudioPlaybackService.class);
        // From API 26 a background start needs startForegroundService, and the service must then
        // promptly call startForeground.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            mContext.startForegroundService(serviceIntent);
        } else {
            mContext.startService(serviceIntent);
        }
    }

    @Override
    public void onServiceRunning(AudioPlaybackService service) {
        Log.d("Beldatro","PlaybackKickstarter onServiceRunning " + mPlayOnStart);
        // Gets the application from mContext, so this works even if mApp has not been assigned
        // yet.
        mApp = (RaddioApplication) mContext.getApplicationContext();
        mApp.setIsServiceRunning(true);
        mApp.setService(service);
        mApp.getService().setPrepareServiceListener(this);

        // Playback starts only when both conditions hold; otherwise loadRadio is called, even with
        // a null radio.
        if(mPlayOnStart && mRadio != null) {
            Log.d("Beldatro","PlaybackKickstarter onServiceRunning playRadio");
            mApp.getService().playRadio(mRadio,mStreamType);
        } else {
            Log.d("Beldatro","PlaybackKickstarter onServiceRunning loadRadio");
            mApp.getService().loadRadio(mRadio,mStreamType);
        }

        // The listener is cleared after one notification, so a later reuse of the service does not
        // notify it again.
        if(mServiceRunningListener != null) {
            mServiceRunningListener.onServiceRunning();
            mServiceRunningListener = null;
        }
    }

    @Override
    public void onServiceFailed(Exception e) {
        e.printStackTrace();
        Toast.makeText(mContext,R.string.unable_to_start_playback,Toast.LENGTH_SHORT).show();

        // Like the success path, the listener is notified at most once and then dropped.
        if(mServiceRunningListener != null) {
            mServiceRunningListener.onServiceFailed();
            mServiceRunningListener = null;
        }

    }
}
