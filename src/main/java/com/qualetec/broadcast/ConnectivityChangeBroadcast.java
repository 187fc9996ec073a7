package com.qualetec.broadcast;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.util.Log;

import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.ApplicationData;
import com.qualetec.utils.Utils;

public class ConnectivityChangeBroadcast extends BroadcastReceiver {

    @Override
    public void onReceive(final Context context, Intent intent) {
        // Both checks run before anything is scheduled. TimeAlarm clears the play flag when the
        // sleep time is reached, so a later reconnect does not undo the sleep function.
        if(!Utils.isConnected(context)) return;
        if(!ApplicationData.getIntentarReproducir(context)) return;
        // onReceive runs on the main thread, so this Handler posts the delayed check back to it.
        // After 2000 ms the network is queried again instead of relying on the broadcast's state.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try{
                    Radio radio = RaddioApplication.getRadio();
                    //Debemos reproducir la misma que se esta reproduciendo pero no se esta reproduciendo
                    ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                    if(conn != null && conn.getActiveNetworkInfo() != null){
                        int type = conn.getActiveNetworkInfo().getType();
                        if(radio != null && RaddioApplication.getInstance().isServiceRunning() && RaddioApplication.getPlayerState() != null && radio.getStreaming().contains("rtmp://")){
                            Log.d("Beldatro", "Reconnected -> Play");
                            RaddioApplication.play(radio);
                            ApplicationData.setTypeConexion(context,type);
                        } else{
                            Log.d("Beldatro", "Reconnected -> Not play");
                        }
                    }
                } catch (Exception e){
                }
            }
        }, 2000);
    }
}
