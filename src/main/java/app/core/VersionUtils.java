package app.core;

import android.os.Build;

/**
 * Checks of the Android version the app runs on.
 */
public final class VersionUtils {

    private VersionUtils() {
    }

    public static boolean isAtLeast(int sdkInt) {
        return Build.VERSION.SDK_INT >= sdkInt;
    }

    public static boolean isLollipopOrHigher() {
        return isAtLeast(Build.VERSION_CODES.LOLLIPOP);
    }

    public static boolean isMarshmallow() {
        return isAtLeast(Build.VERSION_CODES.M);
    }

    /** Locale.getScript() exists from Lollipop on. */
    public static boolean hasScriptSupport() {
        return isLollipopOrHigher();
    }
}
