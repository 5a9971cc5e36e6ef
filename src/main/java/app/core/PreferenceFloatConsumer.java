/*
 * ResultConsumer that casts each value to Float and forwards it, with the stored StreakPresenter,
 * to StreakPresenter.dispatchPercent.
 */
package app.core;

class PreferenceFloatConsumer implements ResultConsumer {
    private final StreakPresenter presenter;

    public PreferenceFloatConsumer(StreakPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Object aFloat) {
        StreakPresenter.dispatchPercent(presenter, (Float) aFloat);
    }
}
