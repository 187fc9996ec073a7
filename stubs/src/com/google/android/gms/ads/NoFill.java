/** Stand-in for Google Mobile Ads (not served here): the shared "no ad" answer of every load. */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

/**
 * Ends a load the way the SDK does when it has no ad to serve: onAdFailedToLoad with the no-fill
 * code, posted on the main looper so the caller hears it after loadAd has returned.
 */
final class NoFill {

    static final String TAG = "Ads";

    /** The SDK's error code for a request that got no ad. */
    static final int ERROR_CODE_NO_FILL = 3;

    private NoFill() {
    }

    static void fail(final String adUnitId, final AdListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "No ad for " + adUnitId);
                if (listener != null)
                    listener.onAdFailedToLoad(ERROR_CODE_NO_FILL);
            }
        });
    }
}
