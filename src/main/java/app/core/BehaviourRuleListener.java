package app.core;

/**
 * Told when a queued behaviour rule is satisfied and may run.
 */
public interface BehaviourRuleListener {

    void onSatisfied(BehaviourRule rule);
}
