/** Stand-in for yayandroid LocationManager (not served here): the whole request setup. */
package com.yayandroid.locationmanager.configuration;

/**
 * Joins the parts of a location request: whether to keep tracking after the first fix, the
 * permissions it needs, the Play Services step and the default providers.
 */
public class LocationConfiguration {

    private final boolean keepTracking;
    private final PermissionConfiguration permissionConfiguration;
    private final GooglePlayServicesConfiguration googlePlayServicesConfiguration;
    private final DefaultProviderConfiguration defaultProviderConfiguration;

    private LocationConfiguration(Builder builder) {
        keepTracking = builder.keepTracking;
        permissionConfiguration = builder.permissionConfiguration;
        googlePlayServicesConfiguration = builder.googlePlayServicesConfiguration;
        defaultProviderConfiguration = builder.defaultProviderConfiguration;
    }

    public boolean keepTracking() {
        return keepTracking;
    }

    public PermissionConfiguration permissionConfiguration() {
        return permissionConfiguration;
    }

    public GooglePlayServicesConfiguration googlePlayServicesConfiguration() {
        return googlePlayServicesConfiguration;
    }

    public DefaultProviderConfiguration defaultProviderConfiguration() {
        return defaultProviderConfiguration;
    }

    public static class Builder {
        private boolean keepTracking = false;
        private PermissionConfiguration permissionConfiguration;
        private GooglePlayServicesConfiguration googlePlayServicesConfiguration;
        private DefaultProviderConfiguration defaultProviderConfiguration;

        public Builder keepTracking(boolean keep) {
            keepTracking = keep;
            return this;
        }

        public Builder askForPermission(PermissionConfiguration configuration) {
            permissionConfiguration = configuration;
            return this;
        }

        public Builder useGooglePlayServices(GooglePlayServicesConfiguration configuration) {
            googlePlayServicesConfiguration = configuration;
            return this;
        }

        public Builder useDefaultProviders(DefaultProviderConfiguration configuration) {
            defaultProviderConfiguration = configuration;
            return this;
        }

        /**
         * Here build() succeeds even when neither useGooglePlayServices nor useDefaultProviders
         * was called, leaving both provider configurations null, unlike the library, which throws
         * IllegalStateException in that case; a missing permission setup is replaced by the
         * default one.
         */
        public LocationConfiguration build() {
            if (permissionConfiguration == null) {
                permissionConfiguration = new PermissionConfiguration.Builder().build();
            }
            return new LocationConfiguration(this);
        }
    }
}
