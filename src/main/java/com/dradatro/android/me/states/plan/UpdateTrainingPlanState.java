package com.dradatro.android.me.states.plan;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingDayGoal;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.modules.plan.result.PlanResultActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.BlockingOperation;
import app.core.CalendarDate;
import app.core.CrmManager;
import app.core.Logger;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.PlanContentProviderManager;
import app.core.PlanHelper;
import app.core.PlanResources;
import app.core.SessionColumns.DailySession;
import app.core.TrackingProvider;
import app.core.UserAbilities;
import app.core.UserSession;

/**
 * purpose of this class is to update the daily goal for a given user, if an active training plan exists.
 */
public class UpdateTrainingPlanState extends BlockingOperation {

    private static final String TAG = "UpdateTrainingPlanState";

    @SuppressLint("CheckResult")
    @Override
    public void initialize(final Context context) throws Exception {
        boolean askedForPlanResultScreen = false;
        try {
            PlanContentProviderManager planContentProviderManager = PlanContentProviderManager.getInstance(context);
            MeContentProvMgr meContentProvMgr = MeContentProvMgr.getInstance(context);
            TrainingPlanStatus.Row activeTrainingPlan;
            List<DayProgress.Row> dayProgress;
            List<TrainingDayGoal.Row> trainingDayGoals;
            CalendarDate firstPlanDay;
            CalendarDate lastPlanDay;
            CalendarDate today = CalendarDate.today();

            long userId = UserSession.getInstance().userId.get().longValue();
            activeTrainingPlan = planContentProviderManager.getActiveTrainingPlanStatus(userId);
            firstPlanDay = PlanHelper.startDateOf(activeTrainingPlan);
            // Plans that start in the future are skipped until their first day.
            if (activeTrainingPlan == null || firstPlanDay.isAfter(today)) {
                Logger.warn(TAG, "No active plan found for updating or plan did not start yet");
                return;
            }

            dayProgress = planContentProviderManager.getDayProgressRows(activeTrainingPlan._id);
            trainingDayGoals = planContentProviderManager.getTrainingDayGoals(activeTrainingPlan.trainingPlanId);

            if (dayProgress == null || dayProgress.isEmpty()) {
                Logger.warn(TAG, "No dayProgress values found");
                return;
            }

            if (trainingDayGoals == null || trainingDayGoals.isEmpty()) {
                Logger.warn(TAG, "No trainingDay values found");
                return;
            }

            // Progress rows and day goals are paired by index in the loop below, so both lists
            // must have the same length.
            if (dayProgress.size() != trainingDayGoals.size()) {
                Logger.warn(TAG, "DayProgress values and trainingDay values don't match");
                return;
            }

            if (planContentProviderManager.getTrainingPlan(activeTrainingPlan.trainingPlanId) == null) {
                Logger.warn(TAG, "Training plan is null -> return");
                return;
            }

            // determine the last day of the training plan
            int operationalTrainingDays = PlanContentProviderManager.getInstance(context).getDayProgressCount(activeTrainingPlan._id);
            // Copy so firstPlanDay stays unchanged for the lookups below. A plan with N progress
            // rows ends N-1 days after its start: 28 rows starting on the 1st end on the 28th.
            lastPlanDay = new CalendarDate(firstPlanDay.day, firstPlanDay.month, firstPlanDay.year);
            lastPlanDay.plusDays(operationalTrainingDays - 1);

            // True when today is after lastPlanDay, meaning the last plan day has already passed.
            if (isBeforeToday(lastPlanDay)) {
                // plan is over -> show the plan result
                askedForPlanResultScreen = true;
                showPlanResult(context);
                return;
            }

            // load all daily sessions for the given period
            List<DailySession> dailySessions = meContentProvMgr.getDailySessionsBetween(userId, firstPlanDay, lastPlanDay);

            // Without sessions in the period, neither progress nor today's goal is updated.
            if (dailySessions == null || dailySessions.isEmpty()) {
                return;
            }

            // create map with calendar date as key and daily session values as value to get the daily session values for the specified date
            Map<CalendarDate, DailySession> dailySessionMap = new HashMap<>();
            for (DailySession dailySession : dailySessions) {
                CalendarDate dailySessionCalendarDate = new CalendarDate(dailySession);
                dailySessionMap.put(dailySessionCalendarDate, dailySession);
            }

            List<DayProgress.Row> updatedDayProgressList = new ArrayList<>();

            // let's update the local training plan and the related progress of this user
            CalendarDate nextPlanDay = firstPlanDay.copy().yesterday();
            for (int i = 0; i < dayProgress.size(); i++) {
                nextPlanDay.tomorrow();
                DayProgress.Row nextDayProgress = dayProgress.get(i);
                TrainingDayGoal.Row nextTrainingDayGoal = trainingDayGoals.get(i);

                int previousAchievedValue = nextDayProgress.achievedValue;

                if (TextUtils.isEmpty(nextTrainingDayGoal.goalType)) {
                    Logger.warn(TAG, "No goaltype found for day [" + (i + 1) + "]");
                    continue;
                }

                DailySession dailySession = dailySessionMap.get(nextPlanDay);
                if (dailySession == null) {
                    Logger.warn(TAG, "No daily session found for day [" + (i + 1) + "]");
                    continue;
                }

                // This is an exact, case-sensitive match. Any other type leaves achievedValue as
                // it was, so that day is not updated.
                switch (nextTrainingDayGoal.goalType) {
                    case "steps":
                        nextDayProgress.achievedValue = dailySession.steps;
                        break;
                    case "active_min":
                        nextDayProgress.achievedValue = dailySession.activeTime;
                        break;
                    default:
                        Logger.warn(TAG, "Unknown goaltype [" + nextTrainingDayGoal.goalType + "] found for day [" + (i + 1) + "]");
                        break;
                }

                // accumulate a list of all days whose values have changed -> this allows for a bulk update of DayProgress Rows afterwards
                if (nextDayProgress.achievedValue != previousAchievedValue) {
                    updatedDayProgressList.add(nextDayProgress);
                    Logger.warn(TAG, "DayProgress [" + (i + 1) + "], with type [" + nextTrainingDayGoal.goalType + "] has changed: " + previousAchievedValue + "->" + nextDayProgress.achievedValue);
                }
            }

            Logger.warn(TAG, "Updating: [" + updatedDayProgressList.size() + "] dayProgressValues");
            planContentProviderManager.updateDayProgressRows(updatedDayProgressList);

            // take the last daily session of the period
            DailySession lastDailySession = dailySessions.get(dailySessions.size() - 1);

            // get goal for today based on training plan
            int indexOfTodayTrainingDay = CalendarDate.daysBetween(firstPlanDay, today) - 1;
            // Outside the plan's day range, no daily goal is written and no result check happens.
            if (indexOfTodayTrainingDay >= 0 && indexOfTodayTrainingDay < trainingDayGoals.size()) {
                TrainingDayGoal.Row todaysTrainingDayGoals = trainingDayGoals.get(indexOfTodayTrainingDay);
                DayProgress.Row todaysDayProgress = dayProgress.get(indexOfTodayTrainingDay);
                TrainingPlanAssessment.Row trainingPlanAssessment = planContentProviderManager.getAssessment(activeTrainingPlan.assessmentId);
                updateDailyGoal(context, todaysTrainingDayGoals, todaysDayProgress, trainingPlanAssessment);

                // did the user achieve the goal on the last day of the plan?
                // no need to update the plan of this user -> we are showing the summary screen
                askedForPlanResultScreen = isGoalReachedOnLastDay(lastDailySession, todaysTrainingDayGoals, lastPlanDay);
                if (askedForPlanResultScreen) {
                    showPlanResult(context);
                }
            }
        } catch (final Exception e) {
            Logger.error(TAG, "Exception occurred in " + TAG, e);
        } finally {
            // The flag is set by the last-day check and by the path where the plan is already over.
            if (!askedForPlanResultScreen) {
                PlanResources.getPlanAssessmentObservable(context, false)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(CrmManager.INSTANCE::trackEvent);
            }
        }
    }

    private void updateDailyGoal(Context context, TrainingDayGoal.Row trainingDayGoals, DayProgress.Row todaysDayProgress, TrainingPlanAssessment.Row trainingPlanAssessment) {
        int todaysDailyGoal;
        if (trainingDayGoals.goalType.equalsIgnoreCase("steps")) {
            // today's goal is of type step -> we now update the daily steps goal.
            todaysDailyGoal = todaysDayProgress.goalValue;
            Logger.info(TAG, "Today's goal is of type STEPS: value = " + todaysDailyGoal);
        } else {
            if (trainingPlanAssessment != null) {
                // adjust the daily steps goal based on the average steps from the assessmentData
                todaysDailyGoal = (int) Math.max(trainingPlanAssessment.avgSteps * 0.25f, 1000.0f);
            } else {
                // safety net -> update daily step goal with minimal required steps
                todaysDailyGoal = 1000;
            }
            Logger.info(TAG, "Today's goal is not of type steps");
        }

        // Only a steps day can land here, since the other branch always yields at least 1000.
        if (todaysDailyGoal <= 0) {
            // goal value not set -> no need to update this goal
            return;
        }

        // write new daily goal
        MeUtils.updateDailySession(context, todaysDailyGoal);
    }

    /**
     * checks if today's date is after lastTrainingPlanDay.
     *
     * @param lastTrainingPlanDay the last training plan day
     * @return true if today is after lastTrainingPlanDay, false otherwise
     */
    private boolean isBeforeToday(CalendarDate lastTrainingPlanDay) {
        CalendarDate today = CalendarDate.today();
        return today.isAfter(lastTrainingPlanDay);
    }

    private boolean isGoalReachedOnLastDay(DailySession lastDailySession, TrainingDayGoal.Row todaysTrainingDayGoals, CalendarDate lastPlanDay) {
        if (lastDailySession == null) {
            // no daily session found -> goal not reached
            return false;
        }

        boolean goalReached = false;
        CalendarDate lastDailySessionDate = new CalendarDate(lastDailySession);

        // Only counts when the latest session is dated on the last plan day. On any other day the
        // result is false whatever the totals are.
        if (lastDailySessionDate.equals(lastPlanDay)) {
            Logger.warn(TAG, "This is the last training plan day -> check if goal is already reached");
            if (todaysTrainingDayGoals.goalType.equalsIgnoreCase("steps")) {
                // Measured against the session's own thresholds, not against the plan's goal
                // value.
                goalReached = lastDailySession.steps >= lastDailySession.stepsGoalThreshold;
            } else {
                goalReached = lastDailySession.activeTime >= lastDailySession.activeTimeThreshold;
            }
        }
        return goalReached;
    }

    @SuppressLint("CheckResult")
    private void showPlanResult(Context context) {
        PlanContentProviderManager planContentProviderManager = PlanContentProviderManager.getInstance(context);
        long userId = UserSession.getInstance().userId.get().longValue();
        // The status is read before the plan is accomplished so its trainingPlanId is at hand for
        // the result intent.
        TrainingPlanStatus.Row activeTrainingPlan = planContentProviderManager.getActiveTrainingPlanStatus(userId);

        planContentProviderManager.accomplishTrainingPlan(userId);

        TrackingProvider.getTrackingReporter2().refreshPlan(context, true);

        PlanResources.getPlanAssessmentObservable(context, true)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(CrmManager.INSTANCE::trackEvent);

        //redirect to TP result page
        boolean userHasFreeTrainingPlan = UserAbilities.getInstance().hasAbility("freeTrainingPlans");
        if (activeTrainingPlan != null && userHasFreeTrainingPlan) {
            Intent resultActivityIntent = new Intent(context, PlanResultActivity.class);
            // NEW_TASK is needed to start an activity from a Context that may not be an Activity.
            resultActivityIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            resultActivityIntent.putExtra("plan.result.activity.training.plan.id", activeTrainingPlan.trainingPlanId);
            context.startActivity(resultActivityIntent);
        }
    }
}
