package app.core;

import android.app.Activity;

/**
 * Every callback is empty, so a subclass overrides only the ones it needs.
 */
public class NoOpActivityCallbacks implements ActivityLifecycleListener {
    @Override
    public void onCreated(Activity activity){
        //do nothing
    }

    @Override
    public void onStarted(Activity activity){
        //do nothing
    }

    @Override
    public void onResumed(Activity activity){
        //do nothing
    }

    @Override
    public void onPaused(Activity activity){
        //do nothing
    }

    @Override
    public void onStopped(Activity activity){
        //do nothing
    }

    @Override
    public void onDestroyed(Activity activity){
        //do nothing
    }
}
