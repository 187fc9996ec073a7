/** Stand-in for yayandroid LocationManager (not served here): the GPS and network providers. */
package com.yayandroid.locationmanager.configuration;

import com.yayandroid.locationmanager.constants.ProviderType;

/**
 * How the device's own GPS and network providers are used: the accuracy a known location must
 * reach, the distance between updates and how long each provider is waited on.
 */
public class DefaultProviderConfiguration {

    private final long requiredDistanceInterval;
    private final float acceptableAccuracy;
    private final long gpsWaitPeriod;
    private final long networkWaitPeriod;

    private DefaultProviderConfiguration(Builder builder) {
        requiredDistanceInterval = builder.requiredDistanceInterval;
        acceptableAccuracy = builder.acceptableAccuracy;
        gpsWaitPeriod = builder.gpsWaitPeriod;
        networkWaitPeriod = builder.networkWaitPeriod;
    }

    public long requiredDistanceInterval() {
        return requiredDistanceInterval;
    }

    public float acceptableAccuracy() {
        return acceptableAccuracy;
    }

    /** Milliseconds to wait on the given ProviderType. */
    public long waitPeriod(int providerType) {
        return providerType == ProviderType.GPS ? gpsWaitPeriod : networkWaitPeriod;
    }

    public static class Builder {
        private long requiredDistanceInterval = 0;
        private float acceptableAccuracy = 5.0f;
        private long gpsWaitPeriod = 20 * 1000;
        private long networkWaitPeriod = 20 * 1000;

        public Builder requiredDistanceInterval(long meters) {
            requiredDistanceInterval = meters;
            return this;
        }

        public Builder acceptableAccuracy(float meters) {
            acceptableAccuracy = meters;
            return this;
        }

        /** No dialog offers to switch GPS on from here: a disabled GPS is skipped. */
        public Builder gpsMessage(String message) {
            return this;
        }

        public Builder setWaitPeriod(int providerType, long milliseconds) {
            if (providerType == ProviderType.GPS) {
                gpsWaitPeriod = milliseconds;
            } else if (providerType == ProviderType.NETWORK) {
                networkWaitPeriod = milliseconds;
            }
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
