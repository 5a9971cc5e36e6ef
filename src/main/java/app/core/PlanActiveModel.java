/*
 * Builds the view state for the active training plan screen from the plan content provider.
 * getDataSource wraps buildStatus in Observable.defer, so the queries run only when subscribed and
 * run again for each subscription. buildStatus looks up the user's active plan status row and
 * emits null when there is none. Otherwise it fills a PlanActiveStatus with the plan's names and
 * texts, week headers, day rows, a title and a donut-chart summary. fillStatus walks the
 * day-progress rows from the plan's start date, one calendar day per row.
 */
package app.core;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;

import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingDayGoal;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.plan.active.PlanActiveContract;

import java.text.DateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import rx.Observable;

public class PlanActiveModel implements PlanActiveContract.PlanActiveDataSourceProvider {

    private Context context;
    private PlanContentProviderManager planProvider;

    public PlanActiveModel(Context context) {
        this.context = context;
        this.planProvider = PlanContentProviderManager.getInstance(context.getApplicationContext());
    }

    @Override
    public Observable<PlanActiveStatus> getDataSource() {
        return Observable.defer(new PlanActiveStatusCallable(this));
    }

    final Observable<PlanActiveStatus> buildStatus() {
        // userId must hold a value: calling longValue() on a null result throws
        // NullPointerException, which defer passes to the subscriber's error callback.
        TrainingPlanStatus.Row planStatus = this.planProvider.getActiveTrainingPlanStatus(UserSession.getInstance().userId.get().longValue());
        if (planStatus == null) {
            // This emits a single null item, not an empty stream; PlanActivePresenter.showStatus
            // skips null, so the view keeps what it shows.
            return Observable.just(null);
        }
        TrainingPlan.Row plan = this.planProvider.getTrainingPlan(planStatus.trainingPlanId);

        PlanActiveStatus status = new PlanActiveStatus();
        status.planName = PlanResources.getActiveTitle(this.context, plan.planId);
        status.planDescription = PlanResources.getPlanActiveDescription(this.context, planStatus.trainingPlanId);
        fillStatus(status, planStatus);
        return Observable.just(status);
    }

    /**
     * progressList and goalList are read in parallel by index. goalList therefore needs at least
     * as many rows as progressList, or get(index) throws IndexOutOfBoundsException.
     */
    private void fillStatus(PlanActiveStatus status, TrainingPlanStatus.Row planRow) {
        CalendarDate today = CalendarDate.today();
        CalendarDate startDate = PlanHelper.startDateOf(planRow);

        List<DayProgress.Row> progressList = this.planProvider.getDayProgressRows(planRow._id);
        List<TrainingDayGoal.Row> goalList = this.planProvider.getTrainingDayGoals(planRow.trainingPlanId);

        // Stays -1 unless some row's date equals today; -1 selects the not-started title below.
        int todayIndex = -1;
        int previousWeek = 0;
        List<PlanItem> dayItems = new ArrayList<>();
        ProgressColors colors = ProgressColors.getInstance(this.context);
        DateFormat dateFormatter = android.text.format.DateFormat.getDateFormat(this.context);
        int success = 0, warning = 0, error = 0, upcoming = 0;
        int index = 0;
        for (DayProgress.Row day : progressList) {
            // A WeekItem goes before rows 0, 7 and 14, giving Week 1, seven day rows, Week 2, and
            // so on. Its range runs from that row's date to six days later, e.g. the 3rd to the
            // 9th.
            if (index % 7 == 0) { //each seven days
                int currentWeek = previousWeek +1;
                String title = this.context.getString(R.string.fragment_plan_active_week, currentWeek);

                Calendar calendar = startDate.toCalendar();
                Date startOfWeek = calendar.getTime();
                calendar.add(Calendar.DAY_OF_MONTH, 6);
                Date endOfWeek = calendar.getTime();
                dateFormatter.setTimeZone(startDate.toCalendar().getTimeZone());
                String description = dateFormatter.format(startOfWeek) + " - " + dateFormatter.format(endOfWeek);
                dayItems.add(new WeekItem(title, description));

                previousWeek = currentWeek;
            }

            boolean isCurrent = startDate.equals(today);
            if (isCurrent) {
                todayIndex = index;
            }

            float progress;
            String subtitleText = null;
            int textColor, bgColor;
            String titleText;

            TrainingDayGoal.Row goalRow = goalList.get(index);
            String goalName = PlanResources.getDayGoalTypeName(this.context, goalRow.goalType);
            String goalValueName = FormatUtils.formatNumber(day.goalValue);
            // A future day shows only its goal, with transparent colors and zero progress, and a
            // rest_day adds a subtitle. Each such day counts toward the upcoming slice.
            boolean isUpcoming = startDate.isAfter(today);
            if (isUpcoming) { //upcoming
                titleText = this.context.getString(R.string.fragment_plan_active_item_title, goalValueName, goalName);
                if (TextUtils.equals("rest_day", goalRow.dayType)) {
                    subtitleText = this.context.getString(R.string.training_day_goal_rest_day);
                }
                bgColor = textColor = Color.TRANSPARENT;
                progress = 0;
                upcoming++;
            } else {
                // Progress is achieved over goal: goal 8000 with 6000 achieved gives 0.75 and 75
                // percent. Beating the goal gives more than 1, e.g. 12000 of 8000 is 1.5, which
                // PlanAdapter caps at 1 when drawing.
                progress = 1f / day.goalValue * day.achievedValue;
                int progressPercent = (int) (100f * progress);
                String progressName = FormatUtils.formatNumber(day.achievedValue);
                if (isCurrent) { //current day within active plan
                    titleText = this.context.getString(R.string.fragment_plan_active_item_title_today, progressName, goalValueName, goalName);
                } else {//day within-/past plan
                    titleText = this.context.getString(R.string.fragment_plan_active_item_title, progressName, goalName);
                    subtitleText = this.context.getString(R.string.fragment_plan_active_item_subtitle, progressPercent, FormatUtils.formatNumber(day.goalValue), goalName);
                }
                // Each past or current day lands in exactly one bucket. At or above the goal is
                // success, at or above goal times ProgressColors.thresholds[0] is warning, and
                // anything lower is error.
                if (day.achievedValue >= day.goalValue) {//successful
                    success++;
                } else if (day.achievedValue >= day.goalValue * ProgressColors.thresholds[0]) {//warning
                    warning++;
                } else {//failed
                    error++;
                }
                bgColor = textColor = colors.getColor(progress);
            }

            String subtitle1 = FormatUtils.formatTwoDigits(startDate);
            String subtitle2 = FormatUtils.getShortDayName(startDate);
            // True only for the first row, when the plan has not started and its first day is
            // tomorrow.
            boolean isLastDay = isUpcoming && (index == 0) && startDate.copy().yesterday().equals(today);

            dayItems.add(new DayItem(
                    isLastDay,
                    isUpcoming,
                    isCurrent,
                    titleText,
                    subtitleText,
                    bgColor,
                    textColor,
                    subtitle1,
                    subtitle2,
                    progress
            ));
            // Moves startDate on to the next row's day; the week header, today check and upcoming
            // check above rely on it matching the current row.
            startDate.tomorrow();
            index++;
        }
        // No row fell on today, e.g. the plan starts later, so the not-started title is used.
        if (todayIndex == -1) {
            status.title = this.context.getString(R.string.fragment_plan_active_title_not_started);
        } else {
            int week = PlanResources.getCurrentWeek(this.context, planRow);
            int totalWeeks = PlanResources.getDurationInWeeks(this.context, planRow.trainingPlanId);
            status.title = this.context.getString(R.string.fragment_plan_active_title_week, week, totalWeeks);
        }
        status.items = dayItems;

        //progress summary
        PlanProgressSummary summary = new PlanProgressSummary(this.context, success, warning, error, upcoming);
        status.chartConfig = summary.getProgressChartConfig();
        status.progressText = summary.getProgressText();
        status.chartData = summary.getProgressChartData();
    }
}
