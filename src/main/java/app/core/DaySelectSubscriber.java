/*
 * Rx callback that casts each emitted item to a daily session and passes it to the presenter's
 * showDay.
 */
package app.core;

import rx.functions.Action1;

class DaySelectSubscriber implements Action1 {
    private final WeekOverviewPresenter presenter;

    public DaySelectSubscriber(WeekOverviewPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void call(Object today) {
        presenter.showDay((SessionColumns.DailySession) today);
    }
}
