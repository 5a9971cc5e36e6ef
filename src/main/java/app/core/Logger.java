/*
 * Sends every entry from the static methods through print to the write method of whatever Logger
 * LoggerProvider.getLogger returns, so a subclass that overrides write redirects all of them at
 * once. The many aliases at each level only pick an Android priority: d, debug and logDebug map to
 * DEBUG; i, info and logInfo to INFO; w, warn and warning to WARN; and e, error, log, logError and
 * logException to ERROR. The base write appends any stack trace to the message and hands the
 * result to Log.println.
 */
package app.core;

import android.util.Log;

/**
 * The app's log. The static methods hand each entry to the logger that LoggerProvider holds;
 * a Logger instance decides where entries go (DefaultLogger writes them to the Android log).
 */
public class Logger {

    /** Writes one entry; tr may be null. */
    protected void write(int priority, String tag, String message, Throwable tr) {
        // With a throwable, the trace follows the message after a newline, or stands alone when
        // the message is null, so a call with only a throwable still prints its trace.
        if (tr != null) {
            message = (message == null ? "" : message + '\n') + Log.getStackTraceString(tr);
        }
        // A null tag falls back to "Logger" and a null message is printed as the text "null", so
        // every entry reaches Log.println with both values set.
        Log.println(priority, tag == null ? "Logger" : tag, message == null ? "null" : message);
    }

    /**
     * Looks up the logger on every call rather than caching it, so whichever logger LoggerProvider
     * holds at that moment receives the entry.
     */
    private static void print(int priority, String tag, String message, Throwable tr) {
        LoggerProvider.getLogger().write(priority, tag, message, tr);
    }

    public static String getStackTraceString(Throwable tr) {
        return Log.getStackTraceString(tr);
    }

    /**
     * Same result as getStackTraceString; both return Android's text for the throwable.
     */
    public static String stackTraceOf(Throwable tr) {
        return getStackTraceString(tr);
    }

    public static void d(String tag, String message) { print(Log.DEBUG, tag, message, null); }
    public static void d(String tag, String message, Throwable tr) { print(Log.DEBUG, tag, message, tr); }
    public static void debug(String tag, String message) { print(Log.DEBUG, tag, message, null); }
    public static void debug(String tag, String message, Throwable tr) { print(Log.DEBUG, tag, message, tr); }
    public static void logDebug(String tag, String message) { print(Log.DEBUG, tag, message, null); }

    public static void i(String tag, String message) { print(Log.INFO, tag, message, null); }
    public static void info(String tag, String message) { print(Log.INFO, tag, message, null); }
    public static void info(String tag, String message, Throwable tr) { print(Log.INFO, tag, message, tr); }
    public static void logInfo(String tag, String message) { print(Log.INFO, tag, message, null); }

    public static void w(String tag, String message) { print(Log.WARN, tag, message, null); }
    public static void w(String tag, String message, Throwable tr) { print(Log.WARN, tag, message, tr); }
    public static void warn(String tag, String message) { print(Log.WARN, tag, message, null); }
    public static void warn(String tag, String message, Throwable tr) { print(Log.WARN, tag, message, tr); }
    public static void warning(String tag, String message) { print(Log.WARN, tag, message, null); }
    public static void warning(String tag, String message, Throwable tr) { print(Log.WARN, tag, message, tr); }

    public static void e(String tag, String message) { print(Log.ERROR, tag, message, null); }
    public static void e(String tag, String message, Throwable tr) { print(Log.ERROR, tag, message, tr); }
    public static void error(String tag, String message) { print(Log.ERROR, tag, message, null); }
    public static void error(String tag, String message, Throwable tr) { print(Log.ERROR, tag, message, tr); }
    /**
     * The plain log name writes at ERROR priority, not DEBUG or INFO, so entries sent through it
     * show up as errors.
     */
    public static void log(String tag, String message) { print(Log.ERROR, tag, message, null); }
    public static void log(String tag, String message, Throwable tr) { print(Log.ERROR, tag, message, tr); }
    public static void logError(String tag, String message) { print(Log.ERROR, tag, message, null); }
    public static void logError(String tag, String message, Throwable tr) { print(Log.ERROR, tag, message, tr); }
    public static void logException(String tag, String message, Throwable tr) { print(Log.ERROR, tag, message, tr); }
}
