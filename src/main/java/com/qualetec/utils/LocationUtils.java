/*
 * Checks whether the device has location turned on, either in any mode or for the GPS provider
 * specifically.
 */
package com.qualetec.utils;

import android.content.Context;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

public class LocationUtils {

    /**
     * On KitKat and later, any LOCATION_MODE other than OFF counts as enabled. Earlier versions
     * count location as enabled when the allowed-providers list is non-empty. A settings read
     * error returns false.
     */
    public static boolean isLocationEnabled(Context context) {
        int locationMode = 0;
        String locationProviders;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);

            } catch (Exception e) {
                e.printStackTrace();
                return false;
            }

            return locationMode != Settings.Secure.LOCATION_MODE_OFF;

        }else{
            try {
                locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
                return !TextUtils.isEmpty(locationProviders);

            } catch (Exception e) {
                return false;
            }

        }

    }

    /**
     * Reports only the GPS provider, so a network-only mode returns false here even when
     * isLocationEnabled returns true.
     */
    public static boolean isGpsEnabled(Context mContext) {
        LocationManager lm = (LocationManager) mContext
                .getSystemService(Context.LOCATION_SERVICE);
        boolean gps_enabled = false;

        // getting GPS status
        gps_enabled = lm
                .isProviderEnabled(LocationManager.GPS_PROVIDER);

        if (!gps_enabled) {
            return false;
        }

        return true;
    }
}
