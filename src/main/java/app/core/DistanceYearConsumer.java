/*
 * Success callback that casts the emitted value to String and hands it to the presenter's
 * showDistanceYear.
 */
package app.core;

import rx.functions.Action1;

class DistanceYearConsumer implements Action1
{
    private final DistancePresenter presenter;

    public DistanceYearConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(final Object distance) {
        this.presenter.showDistanceYear((String)distance);
    }
}
