/*
 * Runs submitted tasks on a fixed pool of two background threads, and posts tasks to the main
 * thread through a Handler built on first use. The Handler is created lazily under a lock and kept
 * for the executor's lifetime, so every main-thread post goes through the same Handler bound to
 * the main Looper.
 */
package app.core;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.annotation.RestrictTo;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

@RestrictTo(RestrictTo.Scope.LIBRARY_GROUP)
public class DefaultTaskExecutor extends TaskExecutorBase {
    private final Object lock = new Object();
    private ExecutorService backgroundExecutor;
    /**
     * Volatile so that a Handler assigned inside the lock is seen fully built by threads that read
     * it without locking.
     */
    @Nullable
    private volatile Handler mainHandler;

    public DefaultTaskExecutor() {
        // At most two background tasks run at once; any others wait in the pool's queue in
        // submission order.
        this.backgroundExecutor = Executors.newFixedThreadPool(2);
    }

    @Override
    public void execute(Runnable runnable) {
        this.backgroundExecutor.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        // Double-checked creation: the second null test inside the lock stops two racing first
        // callers from each building a Handler.
        if (this.mainHandler == null) {
            synchronized(this.lock) {
                if (this.mainHandler == null) {
                    this.mainHandler = new Handler(Looper.getMainLooper());
                }
            }
        }

        this.mainHandler.post(runnable);
    }

    @Override
    public boolean isMainThread() {
        // Compares threads rather than Loopers, so a background thread with its own Looper still
        // counts as not main.
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }
}
