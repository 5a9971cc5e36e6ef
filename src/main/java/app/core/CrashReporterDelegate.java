package app.core;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

/**
 * Hands what CrashReporter records on to the APM service: metrics as metrics, events as custom
 * events and exceptions as handled exceptions.
 */
public class CrashReporterDelegate {

    public void recordMetric(String name, String category, double value) {
        NewRelic.recordMetric(name, category, value);
    }

    public void recordEvent(String name, Map<String, Object> attributes) {
        NewRelic.recordCustomEvent("event", name, attributes);
    }

    public void recordException(String name, Throwable throwable) {
        Map<String, Object> attributes = new HashMap<>();
        attributes.put("message", String.valueOf(throwable));
        NewRelic.recordCustomEvent("error", name, attributes);
        NewRelic.recordHandledException(throwable instanceof Exception ? (Exception) throwable : new Exception(throwable));
    }
}
