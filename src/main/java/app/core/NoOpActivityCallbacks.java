package app.core;

import android.app.Activity;

/**
 * Every callback is empty, so a subclass overrides only the ones it needs.
 */
public class NoOpActivityCallbacks implements ActivityLifecycleListener {
    @Override
    public void onActivityCreated(Activity activity){
        //do nothing
    }

    @Override
    public void onActivityStarted(Activity activity){
        //do nothing
    }

    @Override
    public void onActivityResumed(Activity activity){
        //do nothing
    }

    @Override
    public void onActivityPaused(Activity activity){
        //do nothing
    }

    @Override
    public void onActivityStopped(Activity activity){
        //do nothing
    }

    @Override
    public void onActivityDestroyed(Activity activity){
        //do nothing
    }
}
