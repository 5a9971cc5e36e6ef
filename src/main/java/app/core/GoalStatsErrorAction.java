/*
 * Shared error callback for goal-statistics loads: casts the value to Throwable and hands it to
 * the presenter's static logger.
 */
package app.core;

class GoalStatsErrorAction implements ResultConsumer {
    public static final GoalStatsErrorAction INSTANCE = new GoalStatsErrorAction();

    public GoalStatsErrorAction() {
    }

    @Override
    public void accept(Object value) {
        GoalStatsPresenter.onLoadError((Throwable) value);
    }
}
