package app.core;

import java.util.ArrayList;

/**
 * Casts each result to the month list and hands it to showYearStatistics. Any other type throws
 * ClassCastException.
 */
class ActiveMinutesDataConsumer implements SW
{
    private final ActiveMinutesPresenter presenter;
    
    public ActiveMinutesDataConsumer(final ActiveMinutesPresenter presenter) {
        this.presenter = presenter;
    }
    
    @Override
    public void ˎ(final Object o) {
        this.presenter.showYearStatistics((ArrayList<MonthlyStatistic>)o);
    }
}
