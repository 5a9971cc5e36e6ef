package app.core;

import android.app.Activity;

import com.dradatro.android.common.util.DradatroBaseApplication;

/**
 * Only start and stop reach the application. The other callbacks do nothing, so work added there
 * is not forwarded.
 */
public class ActivityLifecycleTracker implements ActivityLifecycleListener {
    @Override
    public void activityCreated(Activity activity) {

    }

    @Override
    public void activityStarted(Activity activity) {
        DradatroBaseApplication.getInstance().onActivityStart();
    }

    @Override
    public void activityResumed(Activity activity) {

    }

    @Override
    public void activityPaused(Activity activity) {

    }

    @Override
    public void activityStopped(Activity activity) {
        DradatroBaseApplication.getInstance().onActivityStop(activity);
    }

    @Override
    public void activityDestroyed(Activity activity) {

    }
}
