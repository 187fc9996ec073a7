/** Stand-in for Google Mobile Ads (not served here): an ad request and its builder. */
package com.google.android.gms.ads;

import java.util.ArrayList;
import java.util.List;

/**
 * What one ad load asks for. Only the test devices are kept.
 */
public final class AdRequest {

    private final List<String> mTestDevices;

    private AdRequest(Builder builder) {
        mTestDevices = new ArrayList<>(builder.mTestDevices);
    }

    /**
     * Builds an {@link AdRequest}.
     */
    public static final class Builder {

        private final List<String> mTestDevices = new ArrayList<>();

        public Builder addTestDevice(String deviceId) {
            mTestDevices.add(deviceId);
            return this;
        }

        public AdRequest build() {
            return new AdRequest(this);
        }
    }
}
