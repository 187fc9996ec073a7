package com.qualetec.utilerias;

import android.media.AudioManager;

public class VolumeUtils {

    /**
     * Clamps the percent to 0..100, then scales it. Integer division truncates, so 50% of a
     * maximum of 15 gives 7.
     */
    public static int convertVolumePercentToUnities(int volumePercent, AudioManager audioManager, int stream){

        int c = volumePercent;
        int vlumeMax = audioManager
                .getStreamMaxVolume(stream);

        int volume;
        if (c > 100)
            c = 100;
        else if (c < 0)
            c = 0;
        volume = vlumeMax*c/100;

        return volume;

    }
}
