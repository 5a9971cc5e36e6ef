/*
 * Builds this month's step statistics and turns them into display strings and donut data.
 * getDaySummaries wraps buildStatistics in a deferred Observable, so the session query runs only
 * when something subscribes, and again on each subscription. The getters further down read the
 * resulting GoalStatisticsData back out and format its numbers for the view.
 */
package app.core;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.progress.statistics.StatisticsContract;

import java.util.Calendar;
import java.util.List;
import rx.Observable;

public class GoalStatisticsModel implements StatisticsContract.StatisticsDataSource {
    private Context context;

    public GoalStatisticsModel(Context context) {
        this.context = context;
    }

    @Override
    public Observable<GoalStatisticsData> getDaySummaries() {
        // The query runs on the subscriber's scheduler, not on the thread that calls this method.
        return Observable.defer(new StatisticsCallable(this));
    }

    final Observable<GoalStatisticsData> buildStatistics() {
        GoalStatisticsData goalStatisticsData = new GoalStatisticsData();
        Calendar instance = Calendar.getInstance();
        // MONTH is 0-based, hence the +1. Sessions are
        // read from day 1 of the current month.
        List<SessionColumns.DailySession> dailySessionsSince = MeContentProvMgr.getInstance(this.context).getDailySessionsSince(UserSession.getInstance().userId.get().longValue(), new CalendarDate(1, instance.get(Calendar.MONTH) + 1, instance.get(Calendar.YEAR)));
        int totalSteps = 0;
        int activeDays = 0;
        int maxSteps = 0;
        int goalReachedDays = 0;
        int nearGoalDays = 0;
        int belowGoalDays = 0;
        for (SessionColumns.DailySession dailySession : dailySessionsSince) {
            if (dailySession.steps > 0) {
                totalSteps += dailySession.steps;
                activeDays++;
            }
            if (dailySession.steps > maxSteps) {
                maxSteps = dailySession.steps;
            }
            // Each day falls in at most one bucket: reached, near (at or above the goal threshold
            // scaled by ProgressColors), or below with some steps; a day with no steps that is
            // under both thresholds counts in none.
            if (dailySession.steps >= dailySession.stepsGoalThreshold) {
                goalReachedDays++;
            } else if (dailySession.steps >= dailySession.stepsGoalThreshold * ProgressColors.thresholds[0]) {
                nearGoalDays++;
            } else if (dailySession.steps > 0) {
                belowGoalDays++;
            }
        }
        // Without any days the pie still needs one slice to draw.
        int belowGoalSlice = goalReachedDays == 0 && nearGoalDays == 0 && belowGoalDays == 0 ? 1 : belowGoalDays;
        // Integer division truncates, so 14001 steps over 2 active days gives 7000; with no active
        // days the average is 0 instead of a division by zero.
        goalStatisticsData.setAverageSteps(activeDays > 0 ? totalSteps / activeDays : 0);
        goalStatisticsData.setMaxSteps(maxSteps);
        DonutData donutData = new LabeledDonutData<>(new GoalDaysLabelFormatter(this));
        donutData.addSlice(goalReachedDays, ContextCompat.getColor(this.context, R.color.goal_progress_green));
        donutData.addSlice(nearGoalDays, ContextCompat.getColor(this.context, R.color.goal_progress_yellow));
        donutData.addSlice(belowGoalSlice, ContextCompat.getColor(this.context, R.color.goal_progress_red));
        goalStatisticsData.setPieData(donutData);
        // The float cast keeps the fraction: 3 reached days of 4 active gives 0.75 times 100, so
        // 75.0.
        goalStatisticsData.setPercentGoalReached(activeDays > 0 ? (float) goalReachedDays / activeDays * 100.0f : 0.0f);
        return Observable.just(goalStatisticsData);
    }

    /**
     * Uses the singular resource only when the count is exactly 1, and passes the count as the
     * format argument.
     */
    final String formatDaysLabel(int index, Integer num) {
        return this.context.getString(num.intValue() == 1 ? R.string.days_view_day : R.string.days_view_days, num);
    }

    @Override
    public DonutData<Integer> getPieData(GoalStatisticsData goalStatisticsData) {
        return goalStatisticsData.getPieData();
    }

    @Override
    public String getBestSteps(GoalStatisticsData goalStatisticsData) {
        return MetricDefaults.formatValue(this.context, goalStatisticsData.getAverageSteps(), 0, false);
    }

    @Override
    public String getPercentOfDaysGoalReached(GoalStatisticsData goalStatisticsData) {
        // Formats the maximum steps, which the presenter shows in the view's best-steps field.
        return MetricDefaults.formatValue(this.context, goalStatisticsData.getMaxSteps(), 0, false);
    }

    @Override
    public String getAverageSteps(GoalStatisticsData goalStatisticsData) {
        // Scales the stored 0 to 100 value back to a fraction before formatting it as a percent.
        return FormatUtils.formatPercent(goalStatisticsData.getPercentGoalReached() / 100.0f);
    }
}
