/*
 * Full-screen alarm that wakes the device, shows the alarm's radio and time, and plays that radio
 * on the alarm audio stream. The alarm comes from ApplicationData, and its radio is looked up by
 * id among the recent radios, with the last played radio as a fallback. After the current player
 * stops, playback starts one second later through a Handler, and both stream volumes are set from
 * the alarm's percentage. Cancel stops playback and restarts HomeActivity in a fresh task, back is
 * ignored, and destroying the screen drops a pending start and stops playback.
 */
package com.qualetec.raddio.activities;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.beldatro.R;
import com.jalnetro.RaddioApplication;
import com.qualetec.raddio.model.Alarma;
import com.qualetec.raddio.model.Radio;
import com.qualetec.utils.ApplicationData;

public class AlarmaActivity extends BaseActivity {

    private TextView tvRadio, tvHora;
    private ImageView imagen, ivCancel;
    private Radio mAlarmRadio;
    private Handler mHandler;

    /**
     * Images are cached in memory and on disk, decoded as RGB_565 at two bytes per pixel, and
     * stretched to fit the view; an empty URI or a failed load shows the default logo.
     */
    protected DisplayImageOptions displayImageOptions = new DisplayImageOptions.Builder()
            .showImageOnLoading(R.color.Transparent)
            .showImageForEmptyUri(R.drawable.default_logo_image)
            .showImageOnFail(R.drawable.default_logo_image)
            .cacheInMemory(true)
            .cacheOnDisk(true)
            .bitmapConfig(Bitmap.Config.RGB_565)
            .considerExifParams(true)
            .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
            .resetViewBeforeLoading(true)
            .build();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        trackScreenName(getString(R.string.analytics_screen_alarm));

        Window window = getWindow();
        // These flags turn the screen on, show it above the lock screen and keep it lit while the
        // alarm rings.
        window.addFlags(WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD);
        window.addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
        window.addFlags(WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        tvRadio = findViewById(R.id.nombre);
        tvHora = findViewById(R.id.hora);

        imagen = findViewById(R.id.imagen);
        ivCancel = findViewById(R.id.imagenCancel);

        Alarma alarma = ApplicationData.getAlarmaData(getApplicationContext());

        // Playback and volume setup run only when the stored alarm names a radio; otherwise only
        // the cancel button is wired.
        if (!alarma.getNombreRadio().isEmpty()) {

            tvHora.setText(alarma.getHora());

            tvRadio.setText(alarma.getNombreRadio());
            ImageLoader.getInstance().displayImage(alarma.getAlarmImageAbsolute(), imagen, displayImageOptions);

            // Buscamos la radio por id en la lista de recientes
            mAlarmRadio = null;
            // The first recent radio whose id matches the alarm's is used.
            for(Radio radio: RaddioApplication.getDBController().getRecentsFiltered()){
                if(alarma.getRadioId() == radio.getId()){
                    mAlarmRadio = radio;
                    break;
                }
            }

            // Si no encontramos la radio, cargamos la ultima
            if(mAlarmRadio == null) {
                // The fallback replaces the name and image shown above with those of the last
                // radio.
                mAlarmRadio = RaddioApplication.getDBController().getLastRadio();
                if (mAlarmRadio != null) {
                    tvRadio.setText(mAlarmRadio.getNombre());
                    ImageLoader.getInstance().displayImage(mAlarmRadio.getImagen(), imagen, displayImageOptions);
                }else{
                    finish();
                }
            }

            // Stopping the current player first keeps an earlier stream from playing alongside the
            // alarm.
            RaddioApplication.stopAndClosePlayer();

            mHandler = new Handler();
            // The one-second delay separates stopping the old player from starting the alarm
            // radio. The Handler is kept so onDestroy can cancel the pending start.
            mHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    RaddioApplication.setRadio(mAlarmRadio);
                    RaddioApplication.play(mAlarmRadio, AudioManager.STREAM_ALARM);
                }
            }, 1000);

            AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
            int maxstreamMusic = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
            // The alarm volume is a percentage of each stream's own maximum, using integer
            // division: at 50 with a music maximum of 15, 50 * 15 / 100 = 7.
            int setvolume = alarma.getVolumen() * maxstreamMusic / 100;
            audioManager.setStreamVolume(AudioManager.STREAM_ALARM,alarma.getVolumen() * audioManager.getStreamMaxVolume(AudioManager.STREAM_ALARM) / 100,0);
            audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,setvolume,0);

        }

        // Clearing the task makes the user land on a fresh HomeActivity, started with the boolean
        // extra alarma set to true.
        ivCancel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                RaddioApplication.stop();
                Intent intent = new Intent(AlarmaActivity.this, HomeActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                intent.putExtra("alarma", true);
                startActivity(intent);
                AlarmaActivity.this.finish();
            }
        });
    }

    @Override
    protected int getLayoutResourceId() {
        return R.layout.activity_alarma;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A play still waiting for its second is dropped with the screen.
        if (mHandler != null) mHandler.removeCallbacksAndMessages(null);
        // Playback is stopped whenever the screen is destroyed, so the radio stops along with the
        // alarm screen.
        RaddioApplication.stop();
    }

    /**
     * Back is swallowed, so it cannot dismiss the alarm; the cancel button is the exit this screen
     * provides.
     */
    @Override
    public void onBackPressed() {
        // Do nothing.
    }
}
