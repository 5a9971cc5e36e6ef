/*
 * Func0 used by Observable.defer in ConfettiWeekOverviewPresenter.observeWeekDays; each call runs
 * the presenter's loadWeekRecords and returns its Observable.
 */
package app.core;

import rx.functions.Func0;

class WeekDataCallable implements Func0 {
    private final ConfettiWeekOverviewPresenter presenter;

    public WeekDataCallable(ConfettiWeekOverviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public Object call() {
        return presenter.loadWeekRecords();
    }
}
