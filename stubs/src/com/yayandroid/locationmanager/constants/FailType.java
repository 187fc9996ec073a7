/** Stand-in for yayandroid LocationManager (not served here): why a request gave no location. */
package com.yayandroid.locationmanager.constants;

/**
 * Values handed to LocationListener.onLocationFailed.
 */
public final class FailType {

    /** A required permission is not granted. */
    public static final int PERMISSION_DENIED = 2;
    /** Every enabled provider ran out of its wait period without a fix. */
    public static final int TIMEOUT = 1;
    /** No provider (GPS or network) is enabled on the device. */
    public static final int PROVIDER_NOT_AVAILABLE = 5;

    private FailType() {
    }
}
