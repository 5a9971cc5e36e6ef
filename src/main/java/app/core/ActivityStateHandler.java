package app.core;

import android.app.Activity;

/**
 * Records the lifecycle steps of one activity with the crash reporter, so that a report shows
 * which screens the user went through and in which state they were.
 */
public class ActivityStateHandler implements ActivityLifecycleListener {

    private static final String CATEGORY = "activity_state";

    @Override
    public void onCreated(Activity activity) {
        record(activity, "created");
    }

    @Override
    public void onStarted(Activity activity) {
        record(activity, "started");
    }

    @Override
    public void onResumed(Activity activity) {
        record(activity, "resumed");
    }

    @Override
    public void onPaused(Activity activity) {
        record(activity, "paused");
    }

    @Override
    public void onStopped(Activity activity) {
        record(activity, "stopped");
    }

    @Override
    public void onDestroyed(Activity activity) {
        record(activity, "destroyed");
    }

    private static void record(Activity activity, String step) {
        CrashReporter.record(activity.getClass().getSimpleName() + " " + step, CATEGORY);
    }
}
