/** Stand-in for yayandroid LocationManager (not served here): the permissions a request needs. */
package com.yayandroid.locationmanager.configuration;

/**
 * Permissions that must be granted before a location is requested.
 */
public class PermissionConfiguration {

    private final String[] requiredPermissions;

    private PermissionConfiguration(Builder builder) {
        requiredPermissions = builder.requiredPermissions;
    }

    public String[] requiredPermissions() {
        return requiredPermissions;
    }

    public static class Builder {
        private String[] requiredPermissions = new String[]{
                android.Manifest.permission.ACCESS_FINE_LOCATION
        };

        /** Android's own permission dialog is shown without this rationale. */
        public Builder rationaleMessage(String message) {
            return this;
        }

        public Builder requiredPermissions(String[] permissions) {
            requiredPermissions = permissions;
            return this;
        }

        public PermissionConfiguration build() {
            return new PermissionConfiguration(this);
        }
    }
}
