package app.core;

import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * A rule on the user's behaviour history, processed by BehaviourQueueHandler: it reads the
 * behaviours it names (and its primary behaviour, which is counted when it runs), and once it
 * holds it runs after its delay.
 */
public abstract class BehaviourRule {

    private final List<Long> behaviourIds;
    private final Long primaryBehaviourId;
    private final long delay;

    protected BehaviourRule(Long primaryBehaviourId, Collection<Long> behaviourIds, long delay) {
        this.primaryBehaviourId = primaryBehaviourId;
        this.behaviourIds = new ArrayList<>(behaviourIds);
        this.delay = delay;
    }

    public List<Long> getBehaviourIds() {
        return behaviourIds;
    }

    /** The behaviour this rule stands for; null when it has none. */
    public Long getPrimaryBehaviourId() {
        return primaryBehaviourId;
    }

    /** Milliseconds between the rule holding and its running. */
    public long getDelay() {
        return delay;
    }

    /**
     * @param behaviour the primary behaviour's history, null when there is none
     * @param allBehaviours the history of every behaviour the rule names, by id
     */
    public abstract boolean evaluate(Behaviour behaviour, LongSparseArray<Behaviour> allBehaviours);

    public void notifySatisfied(BehaviourRuleListener listener) {
        listener.onSatisfied(this);
    }
}
