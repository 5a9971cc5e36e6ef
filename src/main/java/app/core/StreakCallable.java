package app.core;

/**
 * Defers loadStreakHistory on the given presenter until call() runs, and returns its result
 * unchanged.
 */
class StreakCallable implements SX {
    private final ConfettiWeekOverviewPresenter source;

    public StreakCallable(ConfettiWeekOverviewPresenter cwop) {
        source = cwop;
    }

    @Override
    public Object call() {
        return source.loadStreakHistory();
    }
}
