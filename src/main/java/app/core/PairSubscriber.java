/*
 * Rx callback that casts each combined emission to a Pair and passes it to the presenter's
 * onWeekLoaded.
 */
package app.core;

import rx.functions.Action1;

import android.support.v4.util.Pair;

class PairSubscriber implements Action1 {
    private final WeekOverviewPresenter presenter;

    public PairSubscriber(WeekOverviewPresenter wop) {
        presenter = wop;
    }

    @Override
    public void call(Object data) {
        presenter.onWeekLoaded((Pair) data);
    }
}
