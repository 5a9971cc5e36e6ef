package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Records metrics, events and handled exceptions for monitoring. Everything goes to the delegate
 * set at start; before that, or without one, records are only logged.
 */
public final class CrashReporter {

    public static final CrashReporter INSTANCE = new CrashReporter();

    private static final String TAG = "CrashReporter";

    private static volatile CrashReporterDelegate delegate;

    private CrashReporter() {
    }

    public void setDelegate(CrashReporterDelegate crashReporterDelegate) {
        delegate = crashReporterDelegate;
    }

    /**
     * Records a metric value under a name and category.
     */
    public static void recordValue(String name, String category, double value) {
        Logger.d(TAG, "recordValue " + category + "/" + name + " " + value);
        CrashReporterDelegate d = delegate;
        if (d != null) {
            d.recordMetric(name, category, value);
        }
    }

    /**
     * Records a flag as the metric value 1 (true) or 0 (false).
     */
    public static void recordBoolean(String name, String category, boolean value) {
        recordValue(name, category, value ? 1.0 : 0.0);
    }

    public static void reportEvent(String name, String category, boolean success) {
        recordBoolean(name, category, success);
    }

    /**
     * Records a message as an event of the given category.
     */
    public static void record(String message, String category) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("message", message);
        report(category, attributes);
    }

    public static void record(String name, Throwable error) {
        reportException(name, error);
    }

    public static void report(String name, Throwable error) {
        reportException(name, error);
    }

    public static void report(String name, Map<String, ?> attributes) {
        Logger.d(TAG, "report " + name + " " + attributes);
        CrashReporterDelegate d = delegate;
        if (d != null) {
            d.recordEvent(name, new HashMap<String, Object>(attributes));
        }
    }

    public static void reportException(String name, Throwable error) {
        Logger.e(TAG, name, error);
        CrashReporterDelegate d = delegate;
        if (d != null) {
            d.recordException(name, error);
        }
    }

    public static void logException(String name, Throwable error) {
        reportException(name, error);
    }

    public static void logEvent(String name, EventParam... params) {
        Map<String, Object> attributes = new HashMap<>();
        for (EventParam param : params) {
            attributes.put(param.getKey(), param.getValue());
        }
        report(name, attributes);
    }

    /**
     * Records a value as an event; a map's entries become the event's attributes.
     */
    public static void logValue(String name, Object value) {
        Map<String, Object> attributes = new HashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                attributes.put(String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            attributes.put("value", value);
        }
        report(name, attributes);
    }
}
