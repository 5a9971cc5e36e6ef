package app.core;

/**
 * Defers buildStatistics to subscription time, so it runs on the subscribing scheduler.
 */
class StatisticsCallable implements Callable2 {
    private final GoalStatisticsModel model;

    public StatisticsCallable(GoalStatisticsModel goalStatisticsModel) {
        this.model = goalStatisticsModel;
    }

    @Override
    public Object call() {
        return this.model.buildStatistics();
    }
}
