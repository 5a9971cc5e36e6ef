/*
 * Lazily created singleton that starts a training plan for the current user. refreshPlanData runs
 * three steps in order. It stores an assessment from the user's recent averages, clamped to the
 * plan's thresholds. It links the latest assessment to a new plan status. It creates one
 * day-progress row per day goal of the plan. Each step reads what the earlier one wrote, and
 * startDateOf and endDateOf turn a status row's stored day, month and year into CalendarDate
 * values.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingDayGoal;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlan;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;

import java.util.ArrayList;
import java.util.List;

public class PlanHelper {
    private static PlanHelper instance;

    private PlanHelper() {

    }

    /**
     * Builds the instance on first use and locks on the class so that concurrent first calls
     * create only one.
     */
    public static PlanHelper getInstance() {
        if (instance == null) {
            synchronized (PlanHelper.class) {
                if (instance == null) {
                    instance = new PlanHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Does nothing when either argument is null. The order matters: insertDayProgress needs the
     * active status created by updateAssessmentLink, which in turn needs the assessment inserted
     * by updateAssessment.
     */
    public void refreshPlanData(Context context, TrainingPlan.Row plan) {
        if (context == null || plan == null) {
            return;
        }

        // The assessment step looks up the plan by planId, while the later steps use the row's
        // _id.
        updateAssessment(context, plan.planId);
        updateAssessmentLink(context, plan);
        insertDayProgress(context, plan);
    }

    private void updateAssessment(Context context, long trainingPlanId) {
        MeContentProvMgr contentProvMgr = MeContentProvMgr.getInstance(context);
        PlanContentProviderManager planContentProviderMgr = PlanContentProviderManager.getInstance(context);
        long userId = UserSession.getInstance().userId.getValue();

        // the last 31 days up to yesterday
        DateRange dateRange = new DateRange();
        // Averages cover the window from 31 days before today through yesterday, so today's
        // partial data is left out.
        dateRange.start = CalendarDate.today().minusDays(31);
        dateRange.end = CalendarDate.today().yesterday();
        // The third argument picks which metric is averaged; the code stores results for codes 0,
        // 3 and 1 in steps, active minutes and distance.
        int averageSteps = contentProvMgr.getAverageValue(userId, dateRange, 0);
        int averageActiveMinutes = contentProvMgr.getAverageValue(userId, dateRange, 3);
        int averageDistance = contentProvMgr.getAverageValue(userId, dateRange, 1);

        // If no plan matches, only a warning is logged and no assessment is written, so later
        // steps fall back on whatever assessment was stored last.
        TrainingPlan.Row plan = planContentProviderMgr.getLatestTrainingPlan(trainingPlanId);
        if (plan == null) {
            Logger.w("PlanHelper", "No training plan found for trainingPlanId '" + trainingPlanId + "'");
            return;
        }

        // create a training plan assessment entry
        TrainingPlanAssessment.Row planAssessment = new TrainingPlanAssessment.Row();

        // dynamic data
        planAssessment.userId = String.valueOf(userId);
        planAssessment.createdAt = MeUtils.getCurrentTimeMillis();

        // clamp the averages to the plan's thresholds
        averageSteps = Math.min(plan.maxStepsThreshold, averageSteps);
        averageSteps = Math.max(plan.minStepsThreshold, averageSteps);
        averageActiveMinutes = Math.min(plan.maxActiveMinThreshold, averageActiveMinutes);
        averageActiveMinutes = Math.max(plan.minActiveMinThreshold, averageActiveMinutes);
        planAssessment.avgSteps = averageSteps;
        planAssessment.avgActiveMinutes = averageActiveMinutes;
        planAssessment.avgDistance = averageDistance;

        planContentProviderMgr.insertAssessment(planAssessment);
    }

    public void updateAssessmentLink(Context context, TrainingPlan.Row plan) {
        PlanContentProviderManager planContentProviderMgr = PlanContentProviderManager.getInstance(context);
        long userId = UserSession.getInstance().userId.getValue();

        // Takes the user's latest assessment, not one tied to this plan, and stops quietly if none
        // exists.
        TrainingPlanAssessment.Row planAssessment = planContentProviderMgr.getLatestAssessment(userId);
        if (planAssessment == null) {
            return;
        }

        CalendarDate startDate = CalendarDate.today();
        startDate.tomorrow();
        // The new status records the plan row's _id, the assessment's _id and a start date derived
        // from today through tomorrow().
        planContentProviderMgr.startTrainingPlanStatus(userId, plan._id, planAssessment._id, startDate);
    }

    private void insertDayProgress(Context context, TrainingPlan.Row plan) {
        PlanContentProviderManager planContentProviderMgr = PlanContentProviderManager.getInstance(context);
        long userId = UserSession.getInstance().userId.getValue();

        TrainingPlanAssessment.Row lastAssessment = planContentProviderMgr.getLatestAssessment(userId);

        // Progress rows hang off the active status, so without one nothing is inserted.
        TrainingPlanStatus.Row activeStatus = planContentProviderMgr.getActiveTrainingPlanStatus(userId);

        if (activeStatus == null) {
            Logger.w("PlanHelper", "Active Training plan status needs to be inserted first before DayProgress entries can be inserted");
            return;
        }

        // the training day goals for the provided plan id
        List<TrainingDayGoal.Row> trainingDayGoals = planContentProviderMgr.getTrainingDayGoals(plan._id);

        ArrayList<DayProgress.Row> dayProgressRows = new ArrayList<>();
        // now do the base calculation for each DayProgress row
        for (TrainingDayGoal.Row dayGoal : trainingDayGoals) {
            DayProgress.Row dayProgress = new DayProgress.Row();

            dayProgress.trainingDayGoalId = dayGoal._id;
            dayProgress.trainingPlanStatusId = activeStatus._id;
            dayProgress.achievedValue = 0;
            // Goals are the base average times the goal's multiplier, rounded. For example,
            // avgSteps 5000 with multiplier 1.2 gives 6000. Goal types other than "steps" and
            // "active_min" keep the row's default goalValue, and achievedValue always starts at 0.
            switch (dayGoal.goalType) {
                case "steps":
                    dayProgress.goalValue = Math.round(lastAssessment.avgSteps * dayGoal.baseMultiplier);
                    break;
                case "active_min":
                    dayProgress.goalValue = Math.round(lastAssessment.avgActiveMinutes * dayGoal.baseMultiplier);
                    break;
                default:
                    break;
            }
            dayProgressRows.add(dayProgress);
        }

        // now bulk insert the DayProgress data
        planContentProviderMgr.insertDayProgress(dayProgressRows);
    }

    /**
     * Returns null for a null row. The CalendarDate is built with day, month and year in that
     * order.
     */
    public static CalendarDate startDateOf(TrainingPlanStatus.Row plan) {
        return plan == null ? null : new CalendarDate(plan.startedAtDay, plan.startedAtMonth, plan.startedAtYear);
    }

    public static CalendarDate endDateOf(TrainingPlanStatus.Row plan) {
        return plan == null ? null : new CalendarDate(plan.endedAtDay, plan.endedAtMonth, plan.endedAtYear);
    }


}
