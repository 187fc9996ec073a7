/** Stand-in for OneSignal (not served here): push start-up that keeps its values, no network. */
package com.onesignal;

import android.content.Context;
import android.util.Log;

/**
 * Push notifications. Start-up keeps the application context and the app id; no device is
 * registered and no notification arrives.
 */
public final class OneSignal {

    private static final String TAG = "OneSignal";

    private static Context sContext;
    private static String sAppId;

    private OneSignal() {
    }

    public static void initWithContext(Context context) {
        sContext = context.getApplicationContext();
    }

    public static void setAppId(String appId) {
        sAppId = appId;
        Log.i(TAG, "app id " + appId);
    }
}
