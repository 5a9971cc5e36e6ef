package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.config.MeConfiguration;

/**
 * Hands out the tracking reporter that the project configuration holds. No reporter is kept here,
 * so a configuration change is seen on the next call.
 */
public class TrackingProvider {

    private static final TrackingProvider INSTANCE = new TrackingProvider();

    public static TrackingProvider getInstance() {
        return INSTANCE;
    }

    public static MeTracker getTrackingReporter2() {
        // The cast assumes the project configuration is a MeConfiguration. Otherwise it throws
        // ClassCastException.
        return ((MeConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter();
    }

    /** The configuration's reporter; null when it has none. */
    public TrackingReporter getReporter() {
        return ProjectConfiguration.getInstance().getTrackingReporter();
    }

    /** The configuration's reporter as the analytics tracker; null when it has none. */
    public AnalyticsTracker getTracker() {
        TrackingReporter reporter = getReporter();
        return reporter instanceof AnalyticsTracker ? (AnalyticsTracker) reporter : null;
    }
}
