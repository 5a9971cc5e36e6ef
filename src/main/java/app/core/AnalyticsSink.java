/*
 * Contract for an analytics backend: event tracking with two numeric extras, plus id lookup from a
 * Context.
 */
package app.core;

import android.content.Context;

public interface AnalyticsSink {
    void trackEvent(long userId, String eventId, long arg1, long arg2);
    String resolveId(Context context);
}
