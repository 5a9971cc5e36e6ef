/*
 * Builds a fixed record of where a backend request comes from. The Builder reads the package name
 * and app version from the given Context, and reads the OS release, manufacturer and model from
 * Build when it is created. Only the licence flag can be set before build copies every field into
 * a new ClientInfo.
 */
package app.core;

import android.content.Context;
import android.os.Build;

/**
 * The app and device a backend request comes from: package, app version, OS version, device
 * model, and whether the app's licence has expired.
 */
public class ClientInfo {

    private final String packageName;
    private final String appVersion;
    private final String osVersion;
    private final String deviceModel;
    /**
     * Boxed, so that an unset flag stays apart from true and false. It remains null unless
     * setLicenseExpired is called with a value.
     */
    private final Boolean licenseExpired;

    private ClientInfo(Builder builder) {
        this.packageName = builder.packageName;
        this.appVersion = builder.appVersion;
        this.osVersion = builder.osVersion;
        this.deviceModel = builder.deviceModel;
        this.licenseExpired = builder.licenseExpired;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public String getOsVersion() {
        return osVersion;
    }

    public String getDeviceModel() {
        return deviceModel;
    }

    /** Null when not known. */
    public Boolean isLicenseExpired() {
        return licenseExpired;
    }

    public static class Builder {
        private final String packageName;
        private final String appVersion;
        private final String osVersion = Build.VERSION.RELEASE;
        /**
         * Manufacturer and model are joined by one space: manufacturer M and model X give "M X".
         */
        private final String deviceModel = Build.MANUFACTURER + " " + Build.MODEL;
        private Boolean licenseExpired;

        public Builder(Context context) {
            this.packageName = context.getPackageName();
            this.appVersion = DeviceValueFormatter.getAppVersion(context);
        }

        public Builder setLicenseExpired(Boolean licenseExpired) {
            this.licenseExpired = licenseExpired;
            return this;
        }

        public ClientInfo build() {
            // Copies the builder's current values, so the builder can be changed and built again
            // without touching ClientInfo objects built earlier.
            return new ClientInfo(this);
        }
    }
}
