/*
 * Forwards each emitted year-statistics list to the presenter's showYearStatistics, casting the
 * raw value to ArrayList<MonthlyStatistic>; a value that is not an ArrayList throws
 * ClassCastException here.
 */
package app.core;

import rx.functions.Action1;

import java.util.ArrayList;

class ActiveMinutesDataConsumer implements Action1
{
    private final ActiveMinutesPresenter presenter;
    
    public ActiveMinutesDataConsumer(final ActiveMinutesPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void call(final Object statistics) {
        this.presenter.showYearStatistics((ArrayList<MonthlyStatistic>)statistics);
    }
}
