/*
 * Success callback for one goal-statistics load: casts the value to GoalStatisticsData and passes
 * it, with the stored flag, to the presenter.
 */
package app.core;

class GoalStatsSuccessAction implements ResultConsumer {
    private final GoalStatsPresenter presenter;
    /**
     * Passed on as the animate flag for the donut update.
     */
    private final boolean showPie;

    public GoalStatsSuccessAction(GoalStatsPresenter goalStatsPresenter, boolean showPie) {
        this.presenter = goalStatsPresenter;
        this.showPie = showPie;
    }

    @Override
    public void accept(Object value) {
        this.presenter.onGoalStatsLoaded(this.showPie, (GoalStatisticsData) value);
    }
}
