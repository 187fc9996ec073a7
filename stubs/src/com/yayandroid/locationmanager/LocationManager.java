/** Stand-in for yayandroid LocationManager (not served here): one location from the device's providers. */
package com.yayandroid.locationmanager;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.constants.FailType;
import com.yayandroid.locationmanager.constants.ProviderType;
import com.yayandroid.locationmanager.listener.LocationListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Gets the device location through Android's own location service. get() first looks at the last
 * known GPS and network locations and hands over one that is accurate enough; otherwise it asks
 * the enabled providers in turn (GPS, then network) for a fresh fix, each for its wait period.
 * Without the required permissions it asks for them through the fragment and carries on once they
 * are granted; refused (or with no fragment) it reports PERMISSION_DENIED.
 * Google Play Services is not available, so its configuration falls back to the default providers.
 */
public class LocationManager {

    private static final String TAG = "LocationManager";
    private static boolean logEnabled = false;
    private static final int RUNTIME_PERMISSION = 23;

    private final Context context;
    private final Fragment fragment;
    private final LocationConfiguration configuration;
    private LocationListener listener;
    private final android.location.LocationManager systemManager;
    private final Handler handler = new Handler(Looper.getMainLooper());

    /** Providers still to try in the running request, the current one first. */
    private final List<Integer> pendingProviders = new ArrayList<>();
    private boolean waitingForPermission = false;
    private boolean paused = false;

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            log("No fix in time from " + providerName(pendingProviders.get(0)));
            stopUpdates();
            pendingProviders.remove(0);
            requestNextProvider();
        }
    };

    private final android.location.LocationListener updatesListener = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            if (!configuration.keepTracking()) {
                stopUpdates();
                pendingProviders.clear();
            } else {
                handler.removeCallbacks(timeout);
            }
            deliver(location);
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {
            if (listener != null) listener.onStatusChanged(provider, status, extras);
        }

        @Override
        public void onProviderEnabled(String provider) {
            if (listener != null) listener.onProviderEnabled(provider);
        }

        @Override
        public void onProviderDisabled(String provider) {
            if (listener != null) listener.onProviderDisabled(provider);
        }
    };

    private LocationManager(Builder builder) {
        context = builder.context;
        fragment = builder.fragment;
        configuration = builder.configuration;
        listener = builder.listener;
        systemManager = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    public static void enableLog(boolean enable) {
        logEnabled = enable;
    }

    /**
     * Starts a request, dropping one still running.
     */
    public void get() {
        cancel();
        if (!hasPermissions()) {
            waitingForPermission = true;
            if (fragment != null) {
                fragment.requestPermissions(configuration.permissionConfiguration().requiredPermissions(), RUNTIME_PERMISSION);
            } else {
                fail(FailType.PERMISSION_DENIED);
            }
            return;
        }
        if (listener != null) listener.onPermissionGranted(true);
        startRequest();
    }

    /** Resumes a request that onPause held back, waiting again on its current provider. */
    public void onResume() {
        if (paused) {
            paused = false;
            requestNextProvider();
        }
    }

    /** Stops listening while the screen is away; onResume carries on. */
    public void onPause() {
        if (!pendingProviders.isEmpty()) {
            stopUpdates();
            paused = true;
        }
    }

    public void onDestroy() {
        cancel();
        listener = null;
    }

    /** Nothing started from here (no settings or Play Services screens) returns a result. */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    /** A request waiting for permission runs once it is granted, and fails if our request is refused. */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (waitingForPermission && hasPermissions()) {
            waitingForPermission = false;
            if (listener != null) listener.onPermissionGranted(false);
            startRequest();
        } else if (waitingForPermission && requestCode == RUNTIME_PERMISSION) {
            waitingForPermission = false;
            fail(FailType.PERMISSION_DENIED);
        }
    }

    private boolean hasPermissions() {
        for (String permission : configuration.permissionConfiguration().requiredPermissions()) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    private void startRequest() {
        waitingForPermission = false;
        DefaultProviderConfiguration providers = configuration.defaultProviderConfiguration();
        boolean fallback = configuration.googlePlayServicesConfiguration() == null
                || configuration.googlePlayServicesConfiguration().fallbackToDefault();
        if (providers == null || !fallback || systemManager == null) {
            fail(FailType.PROVIDER_NOT_AVAILABLE);
            return;
        }
        for (int type : new int[]{ProviderType.GPS, ProviderType.NETWORK}) {
            Location last = systemManager.getLastKnownLocation(providerName(type));
            if (last != null && last.hasAccuracy() && last.getAccuracy() <= providers.acceptableAccuracy()) {
                log("Last known location from " + providerName(type) + " is accurate enough");
                deliver(last);
                if (!configuration.keepTracking()) return;
                break;
            }
        }
        for (int type : new int[]{ProviderType.GPS, ProviderType.NETWORK}) {
            if (systemManager.isProviderEnabled(providerName(type))) pendingProviders.add(type);
        }
        if (pendingProviders.isEmpty()) {
            fail(FailType.PROVIDER_NOT_AVAILABLE);
            return;
        }
        requestNextProvider();
    }

    /** Listens to the first pending provider for its wait period, or fails if none is left. */
    private void requestNextProvider() {
        if (pendingProviders.isEmpty()) {
            fail(FailType.TIMEOUT);
            return;
        }
        int type = pendingProviders.get(0);
        DefaultProviderConfiguration providers = configuration.defaultProviderConfiguration();
        if (listener != null) listener.onProcessTypeChanged(type);
        log("Waiting on " + providerName(type));
        systemManager.requestLocationUpdates(providerName(type), 0, providers.requiredDistanceInterval(),
                updatesListener, Looper.getMainLooper());
        handler.postDelayed(timeout, providers.waitPeriod(type));
    }

    private void stopUpdates() {
        handler.removeCallbacks(timeout);
        if (systemManager != null) systemManager.removeUpdates(updatesListener);
    }

    private void cancel() {
        stopUpdates();
        pendingProviders.clear();
        paused = false;
    }

    private void deliver(Location location) {
        if (listener != null) listener.onLocationChanged(location);
    }

    private void fail(int type) {
        log("Location failed: " + type);
        if (listener != null) listener.onLocationFailed(type);
    }

    private static String providerName(int type) {
        return type == ProviderType.GPS
                ? android.location.LocationManager.GPS_PROVIDER
                : android.location.LocationManager.NETWORK_PROVIDER;
    }

    private static void log(String message) {
        if (logEnabled) Log.d(TAG, message);
    }

    public static class Builder {
        private final Context context;
        private Fragment fragment;
        private LocationConfiguration configuration;
        private LocationListener listener;

        public Builder(Context context) {
            this.context = context;
        }

        /** The fragment that asks for the permissions and gets their result. */
        public Builder fragment(Fragment fragment) {
            this.fragment = fragment;
            return this;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
