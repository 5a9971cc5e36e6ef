/*
 * Reads the current user's total walking distance since a start date and formats it as a display
 * string. The year total starts at the first of January and the month total at the first of the
 * current month; both are wrapped in Observable.defer, so the query runs per subscription.
 */
package app.core;

import rx.Observable;

import android.content.Context;

import com.dradatro.android.me.modules.progress.distance.DistanceContract;

import java.util.Calendar;

public class DistanceDataSource implements DistanceContract.DistanceModel
{
    private Context context;

    public DistanceDataSource(final Context context) {
        this.context = context;
    }

    @Override
    public Observable<String> observeYear() {
        return Observable.defer(new DistanceYearCallable(this));
    }

    final Observable<String> computeMonthDistance() {
        final Calendar instance = Calendar.getInstance();
        // Calendar.MONTH is 0-based, hence the +1. In March it is 2, so the start is the first
        // of month 3.
        return this.formatDistance(new CalendarDate(1, instance.get(Calendar.MONTH) + 1, instance.get(Calendar.YEAR)));
    }

    final Observable<String> computeYearDistance() {
        return this.formatDistance(new CalendarDate(1, 1, Calendar.getInstance().get(Calendar.YEAR)));
    }

    @Override
    public Observable<String> observeMonth() {
        return Observable.defer(new DistanceMonthCallable(this));
    }

    private Observable<String> formatDistance(final CalendarDate calendarDate) {
        final double totalWalkingDistanceSince = MeContentProvMgr.getInstance(this.context.getApplicationContext()).getTotalWalkingDistanceSince(UserSession.getInstance().userId.get(), calendarDate);
        boolean withDecimal;
        // Totals up to and including 100000.0 are shown with one decimal, larger ones with none:
        // 100000.0 keeps the decimal, 100000.5 drops it.
        if (totalWalkingDistanceSince <= 100000.0) {
            withDecimal = true;
        }
        else {
            withDecimal = false;
        }
        // The cast truncates toward zero before formatting, so 1234.9 is formatted as 1234.
        return Observable.<String>just(MetricDefaults.formatValueWithPrecision(this.context, (int)totalWalkingDistanceSince, 1, true, (withDecimal ? 1 : 0)));
    }
}
