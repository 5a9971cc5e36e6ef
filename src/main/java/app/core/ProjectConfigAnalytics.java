/*
 * Analytics configuration singleton: the enabled flag comes from the timing settings, and the
 * branch and token come from the project configuration, read again on every call.
 */
package app.core;

import com.dradatro.android.common.ProjectConfiguration;

public class ProjectConfigAnalytics extends AnalyticsConfig {

    private static volatile ProjectConfigAnalytics instance;

    /**
     * Double-checked locking: the volatile field and the second null check inside the lock create
     * a single instance and let other threads see it fully built.
     */
    public static ProjectConfigAnalytics getInstance() {
        if (instance == null) {
            synchronized (ProjectConfigAnalytics.class) {
                if (instance == null) {
                    instance = new ProjectConfigAnalytics();
                }
            }
        }

        return instance;
    }

    @Override
    public boolean isAnalyticsEnabled() {
        return TimingSettings.getInstance().analyticsEnabled.get();
    }

    @Override
    public String getBranch() {
        return ProjectConfiguration.getInstance().getTargetAppBranch();
    }

    @Override
    public String getNewRelicToken() {
        return ProjectConfiguration.getInstance().getNewrelicApplicationToken();
    }
}
