/** Stand-in for Google Mobile Ads (not served here): native ad options, all left at defaults. */
package com.google.android.gms.ads.formats;

/**
 * Options for a native ad load. The app sets none, so it only carries the defaults.
 */
public final class NativeAdOptions {

    private NativeAdOptions() {
    }

    /**
     * Builds a {@link NativeAdOptions}.
     */
    public static final class Builder {

        public NativeAdOptions build() {
            return new NativeAdOptions();
        }
    }
}
