// Stand-in for WorkManager's WorkContinuation (no registry serves a WorkManager that this build can use; this one is
// the early API the code is written for). Work runs in this process on a background executor. Work waiting to be enqueued.
package androidx.work;

public final class WorkContinuation {
    private final WorkManager workManager;
    private final String uniqueName;
    private final ExistingWorkPolicy policy;
    private final OneTimeWorkRequest[] work;

    WorkContinuation(WorkManager workManager, String uniqueName, ExistingWorkPolicy policy, OneTimeWorkRequest... work) {
        this.workManager = workManager;
        this.uniqueName = uniqueName;
        this.policy = policy;
        this.work = work;
    }

    public void enqueue() {
        workManager.enqueueUnique(uniqueName, policy, work);
    }
}
