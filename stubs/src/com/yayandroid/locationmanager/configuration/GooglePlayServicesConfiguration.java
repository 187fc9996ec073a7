/** Stand-in for yayandroid LocationManager (not served here): the Google Play Services step. */
package com.yayandroid.locationmanager.configuration;

/**
 * Google Play Services location is not available on this build, so the only setting that takes
 * effect is fallbackToDefault: whether the default providers are used instead. The other builder
 * settings are accepted and have nothing to act on.
 */
public class GooglePlayServicesConfiguration {

    private final boolean fallbackToDefault;

    private GooglePlayServicesConfiguration(Builder builder) {
        fallbackToDefault = builder.fallbackToDefault;
    }

    public boolean fallbackToDefault() {
        return fallbackToDefault;
    }

    public static class Builder {
        private boolean fallbackToDefault = true;

        public Builder fallbackToDefault(boolean fallback) {
            fallbackToDefault = fallback;
            return this;
        }

        public Builder askForGooglePlayServices(boolean ask) {
            return this;
        }

        public Builder askForSettingsApi(boolean ask) {
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean fail) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignore) {
            return this;
        }

        public Builder setWaitPeriod(long milliseconds) {
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(this);
        }
    }
}
