package com.dradatro.android.content.react.props;

/**
 * This is a utility class for creating React Native UI props for the AppTheme; colors are ARGB ints
 */
public class AppThemeProps extends LaunchProps {

    public AppThemeProps colorAppBar(int color) {
        bundle.putInt(AppTheme.COLOR_APP_BAR, color);
        return this;
    }

    public AppThemeProps textColorAppBar(int color) {
        bundle.putInt(AppTheme.TEXT_COLOR_APP_BAR, color);
        return this;
    }

    public AppThemeProps colorStatusBar(int color) {
        bundle.putInt(AppTheme.COLOR_STATUS_BAR, color);
        return this;
    }

    @Override
    public String getKey() {
        return PropsKeys.APP_THEME;
    }
}
