/*
 * Success callback for the unit-system stream: casts each value to Integer and asks the presenter
 * to reload both distance totals.
 */
package app.core;

import rx.functions.Action1;

class DistanceUnitChangeConsumer implements Action1
{
    private final DistancePresenter presenter;

    public DistanceUnitChangeConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(final Object unitSystem) {
        this.presenter.reloadOnUnitSystemChange((Integer)unitSystem);
    }
}
