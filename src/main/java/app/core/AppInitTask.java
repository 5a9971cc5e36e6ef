/*
 * Wraps the owner's initialize call for the given application as a Runnable, so it can be handed
 * to any executor or thread.
 */
package app.core;

import android.app.Application;

public class AppInitTask implements Runnable {
    private final Application application;
    private final AppInitializer owner;

    public AppInitTask(AppInitializer owner, Application application) {
        this.owner = owner;
        this.application = application;
    }

    @Override
    public void run() {
        owner.initialize(application);
    }
}
