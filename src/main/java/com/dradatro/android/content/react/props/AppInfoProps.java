/*
 * Fluent builder for the app-info launch props: each setter stores its string under an AppInfo key
 * in the inherited bundle and returns this for chaining, and getKey names the APP_INFO entry.
 */
package com.dradatro.android.content.react.props;

/**
 * This is a utility class for creating React Native UI props for the AppInfo
 */
public class AppInfoProps extends LaunchProps {

    public AppInfoProps appKey(String appKey) {
        // A null argument is skipped, so an earlier value under that key stays.
        if (appKey != null) {
            bundle.putString(AppInfo.APP_KEY, appKey);
        }
        return this;
    }

    public AppInfoProps appVersion(String appVersion) {
        if (appVersion != null) {
            bundle.putString(AppInfo.APP_VERSION, appVersion);
        }
        return this;
    }

    public AppInfoProps appSecret(String appSecret) {
        if (appSecret != null) {
            bundle.putString(AppInfo.APP_SECRET, appSecret);
        }
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.APP_INFO;
    }
}
