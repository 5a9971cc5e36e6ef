/*
 * Success callback for the zipped averages: casts the emitted value to a Pair of integers and
 * passes it to showAverageCalories.
 */
package app.core;

import rx.functions.Action1;

import android.support.v4.util.Pair;

class CaloriesAverageConsumer implements Action1
{
    private final CaloriesPresenter presenter;

    public CaloriesAverageConsumer(final CaloriesPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(final Object averages) {
        this.presenter.showAverageCalories((Pair<Integer, Integer>)averages);
    }
}
