package app.core;

import android.support.v4.util.Pair;

/**
 * Casts the result to an Integer pair and hands it to showAverageCalories.
 */
class CaloriesAverageConsumer implements SW
{
    private final CaloriesPresenter presenter;

    public CaloriesAverageConsumer(final CaloriesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void ˎ(final Object o) {
        this.presenter.showAverageCalories((Pair<Integer, Integer>)o);
    }
}
