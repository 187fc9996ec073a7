/** Stand-in for Firebase Crashlytics (not served here): reports go to the log only. */
package com.google.firebase.crashlytics;

import android.util.Log;

/**
 * Crash and error reporting. Messages, non-fatal exceptions, the user id and custom keys are
 * written to the log; nothing is sent anywhere.
 */
public final class FirebaseCrashlytics {

    private static final String TAG = "FirebaseCrashlytics";

    private static FirebaseCrashlytics INSTANCE;

    private FirebaseCrashlytics() {
    }

    public static synchronized FirebaseCrashlytics getInstance() {
        if (INSTANCE == null)
            INSTANCE = new FirebaseCrashlytics();
        return INSTANCE;
    }

    public void log(String message) {
        Log.i(TAG, message);
    }

    public void recordException(Throwable throwable) {
        Log.w(TAG, "non-fatal", throwable);
    }

    public void setUserId(String identifier) {
        Log.i(TAG, "user id " + identifier);
    }

    public void setCustomKey(String key, String value) {
        Log.i(TAG, "key " + key + "=" + value);
    }
}
