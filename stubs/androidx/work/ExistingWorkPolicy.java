// Stand-in for WorkManager's ExistingWorkPolicy (no registry serves a WorkManager that this build can use; this one is
// the early API the code is written for). Work runs in this process on a background executor.
package androidx.work;

public enum ExistingWorkPolicy {
    /** Cancels the unfinished work of the same name and runs the new one. */
    REPLACE,
    /** Keeps the unfinished work of the same name and drops the new one. */
    KEEP,
    /** Runs the new work after the unfinished work of the same name. */
    APPEND
}
