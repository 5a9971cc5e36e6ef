/*
 * Builds the active-minutes chart data for the current calendar year, one MonthlyStatistic per
 * month. fetchYearStatistics wraps buildYearStatistics in Observable.defer, so the database
 * averages are read only when a subscriber arrives, and on that subscriber's thread.
 */
package app.core;

import rx.Observable;

import android.content.Context;

import com.dradatro.android.me.modules.progress.activeminutes.ActiveMinutesContract;

import java.util.ArrayList;
import java.util.Calendar;

public class ActiveMinutesDataSource implements ActiveMinutesContract.ActiveMinutesDataProvider
{
    private Context appContext;

    public ActiveMinutesDataSource(final Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Observable<ArrayList<MonthlyStatistic>> fetchYearStatistics() {
        return Observable.defer(new ActiveMinutesYearCallable(this));
    }

    /**
     * Walks month by month from the first of January. In March currentMonth is 2, so the first
     * loop fills January to March with real averages and the second adds nine zero entries for
     * months 3 to 11, giving twelve entries in all.
     */
    final Observable<ArrayList<MonthlyStatistic>> buildYearStatistics() {
        final ArrayList<MonthlyStatistic> list = new ArrayList<MonthlyStatistic>();
        final int currentYear = Calendar.getInstance().get(Calendar.YEAR);
        final Calendar calendar = new CalendarDate(1, 1, currentYear).toCalendar();
        final int currentMonth = Calendar.getInstance().get(Calendar.MONTH);
        for (int i = 0; i <= currentMonth; ++i) {
            final CalendarDate monthStart = new CalendarDate(calendar);
            // One month ahead and one day back lands on the last day of the month being processed;
            // the later +1 day moves to the next month's first day.
            calendar.add(Calendar.MONTH, 1);
            calendar.add(Calendar.DAY_OF_YEAR, -1);
            final CalendarDate monthEnd = new CalendarDate(calendar);
            final int fractionalValue = MeContentProvMgr.getInstance(this.appContext).getAverageOfMetric(UserSession.getInstance().userId.get(), monthStart, monthEnd, 3);
            list.add(new MonthlyStatistic(calendar.get(Calendar.MONTH), fractionalValue, String.valueOf(fractionalValue)));
            calendar.add(Calendar.DAY_OF_YEAR, 1);
        }
        for (int j = currentMonth + 1; j < 12; ++j) {
            list.add(new MonthlyStatistic(j, 0L, ""));
        }
        return Observable.<ArrayList<MonthlyStatistic>>just(list);
    }
}
