/** Stand-in for yayandroid LocationManager (not served here): the provider kinds. */
package com.yayandroid.locationmanager.constants;

/**
 * Location providers that a request can wait on, each with its own wait period.
 */
public final class ProviderType {

    public static final int GPS = 2;
    public static final int NETWORK = 3;

    private ProviderType() {
    }
}
