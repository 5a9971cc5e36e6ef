// Stand-in for WorkManager's Worker (no registry serves a WorkManager that this build can use; this one is
// the early API the code is written for). Work runs in this process on a background executor. A unit of work: doWork runs on a background thread.
package androidx.work;

import android.content.Context;

public abstract class Worker {
    public enum Result {
        SUCCESS, FAILURE, RETRY
    }

    private Context applicationContext;
    private java.util.Set<String> tags = java.util.Collections.emptySet();
    private volatile boolean stopped;

    public Worker() {
    }

    final void setUp(Context applicationContext, java.util.Set<String> tags) {
        this.applicationContext = applicationContext;
        this.tags = tags;
    }

    public final Context getApplicationContext() {
        return applicationContext;
    }

    public final java.util.Set<String> getTags() {
        return tags;
    }

    public abstract Result doWork();

    public void onStopped() {
    }

    public final boolean isStopped() {
        return stopped;
    }

    final void stop() {
        stopped = true;
        onStopped();
    }
}
