package app.core;

import android.app.Activity;

/**
 * Keeps whether the app is in the foreground (AppPreferences.isAppInForeground): it is from the
 * start of its first activity until the stop of its last one.
 */
public class AppStateHandler implements ActivityLifecycleListener {

    private int startedActivities;

    @Override
    public void onCreated(Activity activity) {
    }

    @Override
    public void onStarted(Activity activity) {
        if (startedActivities++ == 0) {
            InstanceHolder.getInstance().isAppInForeground.set(true);
        }
    }

    @Override
    public void onResumed(Activity activity) {
    }

    @Override
    public void onPaused(Activity activity) {
    }

    @Override
    public void onStopped(Activity activity) {
        if (startedActivities > 0 && --startedActivities == 0) {
            InstanceHolder.getInstance().isAppInForeground.set(false);
        }
    }

    @Override
    public void onDestroyed(Activity activity) {
    }
}
