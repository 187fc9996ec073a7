/** Stand-in for Google Mobile Ads (not served here): the base of native ads. */
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

/**
 * A native ad whose assets the app lays out itself.
 */
public abstract class NativeAd {

    /**
     * One image asset of a native ad.
     */
    public abstract static class Image {

        public abstract Drawable getDrawable();
    }
}
