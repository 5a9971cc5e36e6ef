/*
 * Thin wrapper over the New Relic agent. Custom events are recorded under the event type "event",
 * errors under "error" and metrics under the category "metric", and each call is logged at debug
 * level first.
 */
package app.core;

import com.newrelic.agent.android.NewRelic;

import java.util.HashMap;
import java.util.Map;

public final class NewRelicAnalytics {

    private final String tag = "NewRelicTracker";
    /**
     * Empty attribute map shared by every single-argument trackEvent call; nothing in this class
     * adds to it.
     */
    private final Map<String, Object> defaultParams = (Map)(new HashMap());

    public final void trackEvent(String eventId) {
        Preconditions.checkParameterNotNull(eventId, "eventId");
        trackEvent(eventId, this.defaultParams);
    }

    public final void trackEvent(String eventId, Map<String, ? extends Object> data) {
        Preconditions.checkParameterNotNull(eventId, "eventId");
        Preconditions.checkParameterNotNull(data, "data");
        Logger.debug(this.tag, "trackNewRelicEvent " + eventId);
        NewRelic.recordCustomEvent("event", eventId, (Map) data);
    }

    public final void trackMetric(String metricId, double value) {
        Preconditions.checkParameterNotNull(metricId, "metricId");
        // Metric logging reuses the event prefix, then the id and the value separated by a space,
        // e.g. metricId "load" with 12.5 logs "trackNewRelicEvent load 12.5".
        Logger.debug(this.tag, "trackNewRelicEvent " + metricId + ' ' + value);
        NewRelic.recordMetric("metric", metricId, value);
    }

    public final void trackError(String errorId, Map<String, ? extends Object> data) {
        Preconditions.checkParameterNotNull(errorId, "errorId");
        Preconditions.checkParameterNotNull(data, "data");
        Logger.debug(this.tag, "trackNewRelicEvent " + errorId);
        NewRelic.recordCustomEvent("error", errorId, (Map) data);
    }
}
