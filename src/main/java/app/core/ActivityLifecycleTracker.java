/*
 * Forwards activity start and stop callbacks to the base application singleton, passing the
 * activity itself only on stop; the other lifecycle callbacks do nothing.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.common.util.DradatroBaseApplication;

public class ActivityLifecycleTracker implements ActivityLifecycleListener {
    @Override
    public void onCreated(Activity activity) {

    }

    @Override
    public void onStarted(Activity activity) {
        DradatroBaseApplication.getInstance().onActivityStart();
    }

    @Override
    public void onResumed(Activity activity) {

    }

    @Override
    public void onPaused(Activity activity) {

    }

    @Override
    public void onStopped(Activity activity) {
        DradatroBaseApplication.getInstance().onActivityStop(activity);
    }

    @Override
    public void onDestroyed(Activity activity) {

    }
}
