package app.core;

import rx.functions.Func0;

/**
 * Defers computeMonthlyValue until call(), so the steps of the month are counted when the
 * leaderboard card subscribes.
 */
class LeaderboardMonthCallable implements Func0
{
    private final LeaderboardCompactModel dataSource;

    public LeaderboardMonthCallable(final LeaderboardCompactModel dataSource) {
        this.dataSource = dataSource;
    }

    @Override
    public Object call() {
        return this.dataSource.computeMonthlyValue();
    }
}
