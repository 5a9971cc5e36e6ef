/*
 * Error handler for the combined first/last name stream, which sends each error to the presenter's
 * name-error log.
 */
package app.core;

class LeaderboardErrorAction implements ResultConsumer<Throwable> {
    public static final LeaderboardErrorAction INSTANCE = new LeaderboardErrorAction();

    public LeaderboardErrorAction() {
    }

    @Override
    public void accept(Throwable t) {
        LeaderboardCompactPresenter.logNamesError(t);
    }
}
