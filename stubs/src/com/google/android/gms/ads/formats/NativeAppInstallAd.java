/** Stand-in for Google Mobile Ads (not served here): the app-install native ad. */
package com.google.android.gms.ads.formats;

/**
 * Native ad for an app: headline, body, call to action, icon, and price and star rating when the
 * store has them. The stand-in loader never produces one.
 */
public abstract class NativeAppInstallAd extends NativeAd {

    public abstract CharSequence getHeadline();

    public abstract CharSequence getBody();

    public abstract CharSequence getCallToAction();

    public abstract NativeAd.Image getIcon();

    /** Null when the store gives no price. */
    public abstract CharSequence getPrice();

    /** Null when the store gives no rating. */
    public abstract Double getStarRating();

    /**
     * Hears that an app-install ad has loaded.
     */
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd);
    }
}
