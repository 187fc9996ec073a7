/*
 * Converts a volume percent to stream steps: the percent is clamped to 0–100, then
 * maxVolume*percent/100 is taken with integer division, so max 15 at 50% gives 7.
 */
package com.qualetec.utilerias;

import android.media.AudioManager;

public class VolumeUtils {

    public static int convertVolumePercentToUnities(int volumePercent, AudioManager audioManager, int stream){

        int percent = volumePercent;
        int volumeMax = audioManager
                .getStreamMaxVolume(stream);

        if (percent > 100)
            percent = 100;
        else if (percent < 0)
            percent = 0;

        return volumeMax*percent/100;

    }
}
