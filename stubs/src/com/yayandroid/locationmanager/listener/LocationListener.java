/** Stand-in for yayandroid LocationManager (not served here): the callbacks of a request. */
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

/**
 * Receives the result of LocationManager.get() and the provider events met on the way.
 */
public interface LocationListener {

    /** A request starts waiting on a provider (a ProviderType value). */
    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    /** No location could be obtained; type is a FailType value. */
    void onLocationFailed(int type);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
