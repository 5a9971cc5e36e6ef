/*
 * Describes the app behind a sample with five free-form strings, each with a getter and setter,
 * and a toString that prints them all.
 */
package com.dradatro.android.network.sample.data.applicationsample;

import com.dradatro.android.network.base.data.Attributes;

/**
 * The application that created a sample: app key, version, branch, feature set and platform.
 */
public class ApplicationAttributes extends Attributes {
    private String appKey;
    /**
     * appVersion is kept as text and never parsed, so "10.0" and "9.0" carry no numeric order
     * here.
     */
    private String appVersion;
    private String appBranch;
    private String appFeatureSet;
    /**
     * platform is a plain String, not the SourcePlatform enum, so any value is kept as given and
     * none is mapped to UNKNOWN.
     */
    private String platform;

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getAppBranch() {
        return appBranch;
    }

    public void setAppBranch(String appBranch) {
        this.appBranch = appBranch;
    }

    public String getAppFeatureSet() {
        return appFeatureSet;
    }

    public void setAppFeatureSet(String appFeatureSet) {
        this.appFeatureSet = appFeatureSet;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    @Override
    public String toString() {
        // Fields that are never set print as "null".
        return "ApplicationAttributes [appKey=" + appKey + ", appVersion=" + appVersion + ", appBranch=" + appBranch + ", appFeatureSet=" + appFeatureSet + ", platform=" + platform + "]";
    }
}
