/*
 * Computes two calorie averages from the content provider for the current user: one over the seven
 * days ending yesterday and one from the start of the year through yesterday. Each public fetch
 * method wraps one compute method in Observable.defer, so each query runs at subscription time on
 * the subscribing thread.
 */
package app.core;

import rx.Observable;

import android.content.Context;

import com.dradatro.android.me.modules.progress.calories.CaloriesContract;

import java.util.Calendar;

public class CaloriesDataSource implements CaloriesContract.CaloriesDataProvider
{
    private Context appContext;

    public CaloriesDataSource(final Context appContext) {
        this.appContext = appContext;
    }

    @Override
    public Observable<Integer> fetchYearAverage() {
        return Observable.defer(new CaloriesSevenDaysCallable(this));
    }

    /**
     * Both ends come from yesterdayDate, so the range never includes today; the start is six days
     * before yesterday.
     */
    final Observable<Integer> computeSevenDaysAverage() {
        final CalendarDate yesterdayDate = this.yesterdayDate();
        final CalendarDate minusDays = yesterdayDate.copy().minusDays(6);
        return Observable.<Integer>just(MeContentProvMgr.getInstance(this.appContext.getApplicationContext()).getAverageOfMetric(UserSession.getInstance().userId.get(), minusDays, yesterdayDate, 2));
    }

    @Override
    public Observable<Integer> fetchSevenDaysAverage() {
        return Observable.defer(new CaloriesYearCallable(this));
    }

    /**
     * Example: on the first of January of year Y, yesterday is in Y-1, so the range runs from the
     * first of January of Y-1 to yesterday instead of starting after its end.
     */
    final Observable<Integer> computeYearAverage() {
        final CalendarDate yesterdayDate = this.yesterdayDate();
        final CalendarDate calendarDate = new CalendarDate(1, 1, Calendar.getInstance().get(Calendar.YEAR));
        CalendarDate copy;
        // On the first day of a year, yesterday still belongs to the previous year
        if (yesterdayDate.year < calendarDate.year) {
            copy = calendarDate.copy();
            --copy.year;
        }
        else {
            copy = calendarDate;
        }
        return Observable.<Integer>just(MeContentProvMgr.getInstance(this.appContext.getApplicationContext()).getAverageOfMetric(UserSession.getInstance().userId.get(), copy, yesterdayDate, 2));
    }

    /**
     * Calendar.add rolls across month and year boundaries, so on the first of a month this gives
     * the previous month's last day.
     */
    private CalendarDate yesterdayDate() {
        final Calendar instance = Calendar.getInstance();
        instance.add(Calendar.DAY_OF_MONTH, -1);
        return new CalendarDate(instance);
    }
}
