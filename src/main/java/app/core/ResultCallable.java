package app.core;

/**
 * Defers loadWeekStatistics on the given presenter until call() runs, and returns its result
 * unchanged.
 */
class ResultCallable implements SX {
    private final ConfettiWeekOverviewPresenter source;

    public ResultCallable(ConfettiWeekOverviewPresenter cwop) {
        source = cwop;
    }

    @Override
    public Object call() {
        return source.loadWeekStatistics();
    }
}
