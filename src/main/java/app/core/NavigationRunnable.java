/*
 * Runnable that holds a ReactManager and an Activity and passes both to
 * NavigationModule.onDetailScreenOpened when run, so that call can be handed off and executed
 * later.
 */
package app.core;

import android.app.Activity;

import com.dradatro.android.content.react.modules.NavigationModule;

public class NavigationRunnable implements Runnable {

    private final ReactManager reactManager;
    private final Activity activity;

    public NavigationRunnable(ReactManager reactManager, Activity activity) {
        this.reactManager = reactManager;
        this.activity = activity;
    }

    @Override
    public void run() {
        NavigationModule.onDetailScreenOpened(reactManager, this.activity);
    }

}
