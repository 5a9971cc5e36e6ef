/*
 * Process-wide analytics entry point: INSTANCE forwards each call to a delegate installed through
 * setDelegate.
 */
package app.core;

import android.content.Context;

public final class AnalyticsHolder implements AnalyticsSink {

    public static final AnalyticsHolder INSTANCE = new AnalyticsHolder();

    /**
     * Static, so every reference to the holder shares one delegate; until one is set, resolveId
     * returns null and trackEvent does nothing.
     */
    private static AnalyticsSink delegate;

    private AnalyticsHolder() {

    }

    public final void setDelegate(AnalyticsSink contentInterface) {
        Preconditions.checkParameterNotNull(contentInterface, "contentInterface");
        delegate = contentInterface;
    }

    @Override
    public String resolveId(Context context) {
        Preconditions.checkParameterNotNull(context, "context");

        // Read once into a local so the null check and the call use the same reference.
        AnalyticsSink analyticsSink = this.delegate;
        if(analyticsSink != null) {
            return analyticsSink.resolveId(context);
        }
        return null;
    }

    @Override
    public void trackEvent(long userId, String status, long extra1, long extra2) {
        Preconditions.checkParameterNotNull(status, "status");

        AnalyticsSink analyticsSink = this.delegate;
        if(analyticsSink != null) {
            analyticsSink.trackEvent(userId, status, extra1, extra2);
        }
    }
}
