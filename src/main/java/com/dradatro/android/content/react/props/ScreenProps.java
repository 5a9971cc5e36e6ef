package com.dradatro.android.content.react.props;

/**
 * This is a utility class for creating props for screen initialization in RNA.
 * Key parameters for different elements of prop are present in PropsKeys interface
 */

public class ScreenProps extends LaunchProps {

    public ScreenProps() {
    }

    public ScreenProps appName(String appName) {
        if (appName != null) {
            bundle.putString(PropsKeys.APP_NAME, appName);
        }
        return this;
    }

    public ScreenProps screenName(String screenName) {
        if (screenName != null) {
            bundle.putString(PropsKeys.SCREEN_NAME, screenName);
        }
        return this;
    }

    public ScreenProps needsToolbar(Boolean needsToolbar) {
        if (needsToolbar != null) {
            bundle.putBoolean(PropsKeys.NEEDS_TOOLBAR, needsToolbar);
        }
        return this;
    }

    public ScreenProps appConfig(AppConfigProps appConfigProps) {
        bundle.putBundle(appConfigProps.getKey(), appConfigProps.get());
        return this;
    }

    public ScreenProps mode(String mode) {
        bundle.putString("mode", mode);
        return this;
    }

    @Override
    public String getKey() {
        return null;
    }
}
