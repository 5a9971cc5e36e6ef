/*
 * ResultConsumer that casts each value to StreakState and passes it to the stored presenter's
 * showStreakState.
 */
package app.core;

class StreakConsumer implements ResultConsumer {
    private final StreakPresenter presenter;

    public StreakConsumer(StreakPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object streakState) {
        presenter.showStreakState((StreakState) streakState);
    }
}
