/*
 * TaskQueue work item: duration delays execute, which reports back through Callback2.
 */
package app.core;

public abstract class Task {
    protected long duration = 0;

    public long getDuration() {
        return duration;
    }

    public abstract void execute(final TaskQueue.Callback2 callback);

    public abstract void cancel();
}
