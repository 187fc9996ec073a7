package com.qualetec.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Clase utilitaria para revisar cada segundo si el GPS de un aparato está activado o no.
 * El contexto debe ser una actividad
 */
public class CheckEnabledGps {

	private Context mContext;
	private Timer timer;
	private Handler handler;
	
	public CheckEnabledGps(Context context){
		mContext = context;
		initChecker();
	}
	
	/**
	 * Restarts checking only after pause, so repeated calls never create a second timer.
	 */
	public void resume(){
		if(timer == null)initChecker();
	}
	
	public void pause(){
		if(timer != null){
			timer.cancel();
			timer = null;
			handler = null;
		}
		// The next resume checks again at once and shows the alert again if still needed.
		if(enableGpsDialog != null && enableGpsDialog.isShowing()){
			enableGpsDialog.dismiss();
		}
	}
	
	private void initChecker(){
		// The Timer thread cannot show dialogs, so each tick is posted to this Handler. It binds
		// to the creating thread's Looper, so create this object on the UI thread.
		handler = new Handler();
		// A tick still running when pause clears the field posts to this one.
		final Handler tickHandler = handler;
		// Checa cada segundo si el GPS esta habilitado, de lo contrario muestra una alerta
		timer = new Timer();
		// The first check runs immediately, then one runs every 1000 ms.
		timer.scheduleAtFixedRate(new TimerTask() {
			@Override
			public void run() {
				tickHandler.post(new Runnable() {
					@Override
					public void run() {
						// The alert appears only when both LocationUtils checks report disabled.
						// Otherwise any open alert is dismissed.
						if(!LocationUtils.isLocationEnabled(mContext) && !LocationUtils.isGpsEnabled(mContext)){
							alertGpsIsDisabled();
						}else{
							if(enableGpsDialog != null && enableGpsDialog.isShowing()){
								enableGpsDialog.dismiss();
							}
						}
					}
				});
			}
		}, 0, 1000);
	}
	
	AlertDialog enableGpsDialog = null;
	private void alertGpsIsDisabled(){
		// At most one alert is shown at a time. Ticks while it is showing do nothing.
		if(enableGpsDialog == null || !enableGpsDialog.isShowing()){
			AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);		   
			   // Not cancelable, so back cannot close it. Only the button or a later tick with
			   // location enabled closes it.
			   alertDialog.setMessage("Su ubicación esta deshabilitada, debe habilitarla para continuar.")
			   .setCancelable(false)
			   .setPositiveButton("Habilitar GPS",new DialogInterface.OnClickListener() {
			       public void onClick(DialogInterface dialog, int id) {
			    	   enableLocation();
			       }
			   });
			   enableGpsDialog = alertDialog.create();	 
			   enableGpsDialog.show();
		}
	}
	
	/**
	 * Opens the system location settings screen. This relies on mContext being an Activity,
	 * because no NEW_TASK flag is set.
	 */
	public void enableLocation(){
		Intent onGPS = new Intent(android.provider.Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		mContext.startActivity(onGPS);
	}
}
