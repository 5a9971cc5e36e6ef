/*
 * Defers a call to NavigationModule.onDrawerMenuPressed: the navigator and activity are captured
 * when the task is built and passed to that static method only when run executes.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.content.react.modules.NavigationModule;

public class ActivityNavigationTask implements Runnable {

    private final ReactManager navigator;
    private final Activity activity;

    public ActivityNavigationTask(ReactManager navigator, Activity activity) {
        this.navigator = navigator;
        this.activity = activity;
    }

    @Override
    public void run() {
        NavigationModule.onDrawerMenuPressed(this.navigator, this.activity);
    }
}
