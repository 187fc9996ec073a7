/** Stand-in for Google Mobile Ads (not served here): the ad lifecycle callbacks. */
package com.google.android.gms.ads;

/**
 * Hears what happens to an ad. Every method does nothing until overridden.
 */
public abstract class AdListener {

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdOpened() {
    }

    public void onAdLoaded() {
    }
}
