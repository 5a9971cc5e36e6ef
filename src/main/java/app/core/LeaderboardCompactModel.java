/*
 * Supplies the leaderboard's user name and the current user's step count for the current month,
 * formatted for display; the step query is deferred, so it runs on each subscription.
 */
package app.core;

import rx.Observable;

import android.content.Context;

import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardContract;

import java.util.Calendar;

public class LeaderboardCompactModel implements LeaderboardContract.LeaderboardModel
{
    private Context context;

    public LeaderboardCompactModel(final Context context) {
        this.context = context;
    }

    @Override
    public String getUsername() {
        final UserSession instance = UserSession.getInstance();
        // String concatenation turns a null name part into the text "null".
        return instance.firstName.get() + " " + instance.lastName.get();
    }

    @Override
    public Observable<String> observeMonthlySteps() {
        return Observable.defer(new LeaderboardMonthCallable(this));
    }

    final Observable<String> computeMonthlyValue() {
        final Calendar instance = Calendar.getInstance();
        // The start is the first of the current month (Calendar.MONTH is 0-based, hence the +1),
        // and the total is truncated to int before formatting.
        return Observable.<String>just(MetricDefaults.formatValue(this.context, (int)MeContentProvMgr.getInstance(this.context.getApplicationContext()).getTotalStepsSince(UserSession.getInstance().userId.get(), new CalendarDate(1, instance.get(Calendar.MONTH) + 1, instance.get(Calendar.YEAR))), 0, false));
    }
}
