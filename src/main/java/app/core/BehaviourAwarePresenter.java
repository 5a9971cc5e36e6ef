package app.core;

import android.support.v4.util.LongSparseArray;

/**
 * Something shown to the user in answer to what the user did (a hint, a popup), decided on by
 * the behaviours it names. Run as a task of the activity's TaskQueue (RuleEvaluator): execute
 * shows it, cancel takes it away. duration is the delay before it runs and defaults to 0.
 */
public abstract class BehaviourAwarePresenter {

    protected long duration = 0;

    /** The ids of the behaviours whose history decides whether this is shown. */
    public abstract Long[] getBehaviourIds();

    /** Shows it; the callback is told once it is done. */
    public abstract void show(TaskQueue.Callback2 callback);

    public abstract void dismiss();

    public long getDuration() {
        return duration;
    }

    /**
     * Whether this is to be shown, given the history of the behaviours (by id). By default it is
     * shown until one of its behaviours has happened, that is once.
     */
    public boolean filter(LongSparseArray<Behaviour> history) {
        for (Long id : getBehaviourIds()) {
            Behaviour behaviour = history.get(id);
            if (behaviour != null && behaviour.getCount() > 0) {
                return false;
            }
        }
        return true;
    }

    public void execute(TaskQueue.Callback2 callback) {
        show(callback);
    }

    public void cancel() {
        dismiss();
    }
}
