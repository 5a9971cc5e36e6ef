/*
 * Process-wide task executor: a lazily created singleton that forwards every operation to a
 * delegate, which starts as a DefaultTaskExecutor. The static networkExecutor and diskExecutor
 * adapt plain Executor calls to the singleton's network and disk methods.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.RestrictTo;

import java.util.concurrent.Executor;

@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP})
public class TaskExecutor extends TaskExecutorBase {
    // volatile, so the double-checked locking in getInstance publishes a fully constructed
    // instance to other threads.
    private static volatile TaskExecutor INSTANCE;

     private TaskExecutor() {
    }

    @NonNull
    public static TaskExecutor getInstance() {
        // Fast path without locking once the instance exists; the second check inside the lock
        // stops two racing threads from each creating one.
        if (INSTANCE != null) {
            return INSTANCE;
        }
        
        synchronized(TaskExecutor.class) {
             if(INSTANCE == null) {
                 INSTANCE = new TaskExecutor();
             }
        }

        return INSTANCE;
    }

    @NonNull
    private static final Executor networkExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.getInstance().executeOnNetwork(command);
        }
    };
    @NonNull
    private static final Executor diskExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            TaskExecutor.getInstance().executeOnDisk(command);
        }
    };
    @NonNull
    private TaskExecutorBase defaultDelegate = new DefaultTaskExecutor();
    @NonNull
    private TaskExecutorBase delegate = defaultDelegate;

    @Override
    public void execute(Runnable runnable) {
        this.delegate.execute(runnable);
    }

    @Override
    public void postToMainThread(Runnable runnable) {
        this.delegate.postToMainThread(runnable);
    }

    @Override
    public void executeOnDisk(Runnable runnable) {
        this.delegate.executeOnDisk(runnable);
    }

    @Override
    public void executeOnNetwork(Runnable runnable) {
        this.delegate.executeOnNetwork(runnable);
    }

    @Override
    public boolean isMainThread() {
        return this.delegate.isMainThread();
    }
}
