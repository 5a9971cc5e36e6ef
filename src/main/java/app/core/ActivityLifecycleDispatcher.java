/*
 * Turns the platform's activity lifecycle callbacks into ActivityLifecycleListener calls. It keeps
 * one listener list taken from the provider at construction. On each activity creation it appends
 * an ActivityFilteredCallbacks wrapping that activity's own listeners, then broadcasts to the
 * whole list. On destruction it notifies every listener and drops that activity's wrapper, so
 * per-activity listeners hear events only between their activity's create and destroy.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

import java.util.List;

public class ActivityLifecycleDispatcher implements Application.ActivityLifecycleCallbacks {
    private final List<ActivityLifecycleListener> callbacks;
    private final CallbackProvider provider;

    public ActivityLifecycleDispatcher(CallbackProvider provider) {
        this.provider = provider;
        // The provider's list is kept and later appended to and removed from, so it must be
        // mutable.
        callbacks = provider.getCallbacks();
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        List<ActivityLifecycleListener> activityCallbacks = provider.getActivityCallbacks(activity);
        // The wrapper is appended before the loop below, so the new activity's own listeners
        // receive this same onCreated.
        callbacks.add(new ActivityFilteredCallbacks(activity, activityCallbacks));

        for (ActivityLifecycleListener c : callbacks) {
            c.onCreated(activity);
        }
    }

    @Override
    public void onActivityStarted(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            c.onStarted(activity);
        }
    }

    @Override
    public void onActivityResumed(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            c.onResumed(activity);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            c.onPaused(activity);
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        for (ActivityLifecycleListener c : callbacks) {
            c.onStopped(activity);
        }
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Iterates backwards so that removing index i does not shift the entries still to be
        // visited. Each wrapper gets onDestroyed before it is removed, so its listeners see the
        // destroy event last.
        for (int i = callbacks.size() - 1; i >= 0; i--) {
            ActivityLifecycleListener c = callbacks.get(i);
            c.onDestroyed(activity);
            // Only the wrapper for the destroyed activity is removed. Shared listeners and
            // wrappers for other activities stay.
            if (c instanceof ActivityFilteredCallbacks) {
                if (((ActivityFilteredCallbacks) c).getActivity() == activity) {
                    callbacks.remove(i);
                }
            }
        }
    }

    public interface CallbackProvider {
        List<ActivityLifecycleListener> getCallbacks();

        List<ActivityLifecycleListener> getActivityCallbacks(Activity a);
    }
}
