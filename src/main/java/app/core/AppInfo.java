package app.core;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * The app's identity at the backend and the tracking services.
 */
public final class AppInfo {

    private AppInfo() {
    }

    /** The app key (the package name of the app). */
    public static String getAppKey() {
        return DeviceValueFormatter.getAppKey(DradatroBaseApplication.getInstance());
    }
}
