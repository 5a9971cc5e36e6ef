/*
 * Success callback that casts the emitted value to String and passes it to the presenter's
 * showDistanceMonth.
 */
package app.core;

import rx.functions.Action1;

class DistanceMonthConsumer implements Action1
{
    private final DistancePresenter presenter;
    
    public DistanceMonthConsumer(final DistancePresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void call(final Object distance) {
        this.presenter.showDistanceMonth((String)distance);
    }
}
