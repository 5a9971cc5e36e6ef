package app.core;

import android.app.Activity;

/**
 * Told about the lifecycle steps of the app's activities.
 */
public interface ActivityLifecycleListener {

    void onCreated(Activity activity);

    void onStarted(Activity activity);

    void onResumed(Activity activity);

    void onPaused(Activity activity);

    void onStopped(Activity activity);

    void onDestroyed(Activity activity);
}
