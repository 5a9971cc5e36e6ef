/*
 * Stateless error handler for the monthly steps stream, shared as one instance, which logs each
 * error through the presenter's load logger.
 */
package app.core;

class LeaderboardLoadErrorAction implements ResultConsumer<Throwable> {
    public static final LeaderboardLoadErrorAction INSTANCE = new LeaderboardLoadErrorAction();

    public LeaderboardLoadErrorAction() {
    }

    @Override
    public void accept(Throwable t) {
        LeaderboardCompactPresenter.logLoadError(t);
    }
}
