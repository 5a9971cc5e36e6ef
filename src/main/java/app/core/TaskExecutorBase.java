package app.core;

import android.support.annotation.RestrictTo;

/**
 * Runs tasks in the background and on the main thread. Disk and network work go to the background
 * by default.
 */
@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public abstract class TaskExecutorBase {

    /** Runs the task on a background thread. */
    public abstract void execute(Runnable runnable);

    public abstract void postToMainThread(Runnable runnable);

    public abstract boolean isMainThread();

    public void executeOnDisk(Runnable runnable) {
        execute(runnable);
    }

    public void executeOnNetwork(Runnable runnable) {
        execute(runnable);
    }

    /** Runs the task at once when called on the main thread, else posts it there. */
    public void executeOnMainThread(Runnable runnable) {
        if (isMainThread()) {
            runnable.run();
        } else {
            postToMainThread(runnable);
        }
    }
}
