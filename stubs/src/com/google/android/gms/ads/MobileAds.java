/** Stand-in for Google Mobile Ads (not served here): SDK start-up, which contacts nothing. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

/**
 * Entry point of the ads SDK. Initialising only notes the app id in the log.
 */
public class MobileAds {

    private MobileAds() {
    }

    public static void initialize(Context context, String applicationCode) {
        Log.i(NoFill.TAG, "initialize " + applicationCode);
    }
}
