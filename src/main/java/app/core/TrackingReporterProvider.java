/*
 * Static shortcut that returns whichever tracking reporter the project configuration holds.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public class TrackingReporterProvider {
    public static TrackingReporter getTrackingReporter() {
        return ProjectConfiguration.getInstance().getTrackingReporter();
    }
}
