package app.core;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.me.config.MeConfiguration;

public class TrackingProvider {
    public static MeTracker getTrackingReporter2() {
        // The cast assumes the project configuration is a MeConfiguration. Otherwise it throws
        // ClassCastException.
        return ((MeConfiguration) ProjectConfiguration.getInstance()).getTrackingReporter();
    }
}
