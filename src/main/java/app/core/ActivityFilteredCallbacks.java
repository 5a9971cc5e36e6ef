/*
 * Forwards lifecycle events to a list of listeners, but only for the one Activity it was built
 * with. The dispatcher creates one of these per created Activity, then removes it when that
 * Activity is destroyed. Events for any other Activity are dropped.
 */
package app.core;

import android.app.Activity;

import java.util.List;

/**
 * Each callback checks identity with ==, so only the exact Activity instance passed to the
 * constructor is let through.
 */
public class ActivityFilteredCallbacks implements ActivityLifecycleListener {
    private final Activity activity;
    private final List<ActivityLifecycleListener> callbacks;

    public ActivityFilteredCallbacks(Activity activity, List<ActivityLifecycleListener> callbacks) {
        this.activity = activity;
        this.callbacks = callbacks;
    }

    public Activity getActivity() {
        return activity;
    }

    @Override
    public void onCreated(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            // The identity check sits inside the loop, so a non-matching Activity simply makes
            // every iteration skip.
            if (this.activity == activity) {
                c.onCreated(activity);
            }
        }
    }

    @Override
    public void onResumed(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            if (this.activity == activity) {
                c.onResumed(activity);
            }
        }
    }

    @Override
    public void onPaused(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            if (this.activity == activity) {
                c.onPaused(activity);
            }
        }
    }

    @Override
    public void onStopped(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            if (this.activity == activity) {
                c.onStopped(activity);
            }
        }
    }

    @Override
    public void onStarted(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            if (this.activity == activity) {
                c.onStarted(activity);
            }
        }
    }

    @Override
    public void onDestroyed(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            if (this.activity == activity) {
                c.onDestroyed(activity);
            }
        }
    }
}
