/*
 * Static helpers that build debug messages and pass them to Logger, tagging errors with the simple
 * name of the source class.
 */
package app.core;

import java.util.Locale;

/**
 * Debug log entries with formatted messages, through Logger.
 */
public final class DebugLogger {

    private DebugLogger() {
    }

    public static void d(String tag, String format, Object... args) {
        // With no arguments the format text goes out unparsed, so a stray '%' is safe; otherwise
        // it is formatted with the US locale.
        Logger.d(tag, args == null || args.length == 0 ? format : String.format(Locale.US, format, args));
    }

    public static void error(Class<?> source, String message, Throwable error) {
        Logger.error(source.getSimpleName(), message, error);
    }
}
