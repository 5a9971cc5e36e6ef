/*
 * Wraps a BehaviourAwarePresenter as a Task, copying its duration once at construction and handing
 * execute and cancel straight to it.
 */
package app.core;

public class RuleEvaluator extends Task {

    private static final String LOG_TAG = RuleEvaluator.class.getName();
    final BehaviourAwarePresenter rule;

    public RuleEvaluator(BehaviourAwarePresenter block) {
        rule = block;
        this.duration = rule.getDuration();
    }

    @Override
    public void execute(TaskQueue.Callback2 completion) {
        // A NullPointerException thrown by the rule is logged and not rethrown; any other
        // exception still propagates.
        try {
            rule.execute(completion);
        } catch (NullPointerException e) {
            LegacyLogger.error(LOG_TAG, "Error during the evalutation of the rule " + rule.getClass().getName(), e);
        }
    }

    @Override
    public void cancel() {
        rule.cancel();
    }
}
