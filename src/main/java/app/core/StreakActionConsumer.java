/*
 * ResultConsumer that casts each value to StreakState and passes it to the stored presenter's
 * onStreakDataLoaded.
 */
package app.core;

class StreakActionConsumer implements ResultConsumer {
    private final StreakPresenter presenter;

    public StreakActionConsumer(StreakPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object state) {
        presenter.onStreakDataLoaded((StreakState) state);
    }
}
