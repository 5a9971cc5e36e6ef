/*
 * Factory for Observable.defer: each call runs the model's buildStatistics, so the statistics are
 * rebuilt for every subscription.
 */
package app.core;

import rx.functions.Func0;

class StatisticsCallable implements Func0 {
    private final GoalStatisticsModel model;

    public StatisticsCallable(GoalStatisticsModel goalStatisticsModel) {
        this.model = goalStatisticsModel;
    }

    @Override
    public Object call() {
        return this.model.buildStatistics();
    }
}
