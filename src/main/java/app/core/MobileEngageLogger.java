package app.core;

import android.util.Log;

import java.util.Locale;

/**
 * The push SDK's own log. Part of the stand-in for the CRM (mobile engage) SDK: entries go to the
 * LogListener that the app set through PushManager.setLogListener, or to the Android log while
 * none is set.
 */
public final class MobileEngageLogger {

    private static final String TAG = "MobileEngage";

    private static volatile LogListener listener;

    private MobileEngageLogger() {
    }

    static void setListener(LogListener logListener) {
        listener = logListener;
    }

    public static void log(LogCategory category, String message) {
        LogListener current = listener;
        if (current != null) {
            current.onMessage(category.name(), message);
        } else {
            Log.d(TAG, category.name() + ": " + message);
        }
    }

    /**
     * The message is formatted with String.format, for example "handled: %b" with true gives
     * "handled: true".
     */
    public static void logFormat(LogCategory category, String format, Object... args) {
        log(category, String.format(Locale.US, format, args));
    }

    public static void error(LogCategory category, Exception error) {
        LogListener current = listener;
        if (current != null) {
            current.onError(category.name(), error);
        } else {
            Log.e(TAG, category.name() + ": " + error.getMessage(), error);
        }
    }
}
