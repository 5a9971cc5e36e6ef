/*
 * Builds the parameter map for a training-plan update event sent under the action name
 * training_plan_update. getParameters rebuilds the map on each call from the user session, plan
 * storage, the streak manager and the clocks, so two calls can give different maps. When the user
 * has the free-plans ability, an active plan fills the plan fields; with no active plan, if the
 * plan just finished, the latest inactive plan fills a smaller set. Status, streak length, device
 * time and a day offset between a fixed server zone and the device zone are always added.
 */
package app.core;

import android.content.Context;

import com.google.api.client.util.DateTime;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.models.Streak;

import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.TimeZone;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class CrmPlanUpdateEvent extends CrmEvent {

    private final Context context;
    /**
     * When true and no plan is active, the latest inactive plan is reported as canceled or ended
     * instead of no_plan.
     */
    private final boolean planJustFinished;

    public CrmPlanUpdateEvent(Context context, boolean planJustFinished) {
        super();
        this.context = context;
        this.planJustFinished = planJustFinished;
    }

    @Override
    public String getAction() {
        return "training_plan_update";
    }

    @Override
    public Map<String, Object> getParameters() {
        return buildStatusMap(this.context);
    }

    public static final class Companion {
        private Companion() {
        }
    }

    /**
     * Result of comparing the device's calendar day with the server-zone day; its offset is the
     * value stored under day_offset.
     */
    public enum DayOffset {
        BEHIND(-1),
        SAME(0),
        AHEAD(1);

        private final int offset;

        private DayOffset(int offset) {
            this.offset = offset;
        }

        public final int getOffset() {
            return this.offset;
        }
    }

    private Map<String, Object> buildStatusMap(Context context) {
        Map<String, Object> dict = new LinkedHashMap<String, Object>();
        // The defaults stand for no plan; fields still null at the end are left out of the map
        // rather than stored as null.
        String planStatus = "no_plan";
        String planType = null;
        Integer daysSinceStart = null;
        Integer daysUntilEnd = null;
        Integer baseSteps = null;
        Integer baseActiveMinutes = null;
        Integer progressTime = null;
        PlanGoalReachedAttributes goalProgress = null;
        long userId = UserSession.get().userId.get();

        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {

            TrainingPlanStatus.Row latestActiveTrainingPlanStatus = PlanContentProviderManager.getInstance(context).getActiveTrainingPlanStatus(userId);
            TrainingPlanStatus.Row inactiveStatus = PlanContentProviderManager.getInstance(context).getLatestInactiveTrainingPlanStatus(userId);
            if (latestActiveTrainingPlanStatus != null) {
                CalendarDate today = CalendarDate.today();
                CalendarDate startDate = PlanHelper.startDateOf(latestActiveTrainingPlanStatus);
                // A plan whose start lies after today counts as started but not yet running, and
                // daysSinceStart is then clamped to 0.
                planStatus = startDate.isAfter(today) ? "plan_started" : "in_plan";
                daysSinceStart = Math.max(0, CalendarDate.daysBetween(startDate, today));
                PlanContentProviderManager planManager = PlanContentProviderManager.getInstance(context);
                Long statusId = latestActiveTrainingPlanStatus._id;
                // Remaining days are the plan's day count minus the elapsed days, e.g. 28 days
                // with 10 elapsed gives 18.
                daysUntilEnd = planManager.getDayProgressCount(statusId) - daysSinceStart.intValue();
                planType = PlanResources.getPlanTypeKey(latestActiveTrainingPlanStatus.trainingPlanId);
                baseSteps = PlanResources.getBaseSteps(context, latestActiveTrainingPlanStatus);
                baseActiveMinutes = PlanResources.getBaseActiveMinutes(context, latestActiveTrainingPlanStatus);
                // The time fraction is scaled to a whole percentage and truncated, so 0.456
                // becomes 45.
                progressTime = (int) (PlanResources.getTimeProgress(context, latestActiveTrainingPlanStatus) * 100.0F);
                goalProgress = PlanResources.getGoalProgress(context, latestActiveTrainingPlanStatus);
            } else if (this.planJustFinished && inactiveStatus != null) {
                // The state is compared ignoring case, so quit or QUIT both yield plan_canceled;
                // any other state yields plan_ended.
                planStatus = StringsKt.equals(inactiveStatus.state, "quit", true) ? "plan_canceled" : "plan_ended";
                planType = PlanResources.getPlanTypeKey(inactiveStatus.trainingPlanId);
                goalProgress = PlanResources.getGoalProgress(context, inactiveStatus);
            }
        }

        dict.put("status", planStatus);
        if (planType != null) {
            dict.put("type", planType);
        }

        if (daysSinceStart != null) {
            dict.put("days_since_start", daysSinceStart);
        }

        if (daysUntilEnd != null) {
            dict.put("days_until_end", daysUntilEnd);
        }

        if (baseSteps != null) {
            dict.put("base_steps", baseSteps);
        }

        if (baseActiveMinutes != null) {
            dict.put("base_active_min", baseActiveMinutes);
        }

        if (progressTime != null) {
            dict.put("progress_time", progressTime);
        }

        if (goalProgress != null) {
            dict.put("progress_goals", (int) (goalProgress.getPercentageGoalsReached() * 100.0F));
            dict.put("amount_goals", goalProgress.getAmountDaysGoalReached());
            // A negative day count is left out of the map.
            if (goalProgress.getDaysSinceGoalAchieved() >= 0) {
                dict.put("days_since_goal_achieved", goalProgress.getDaysSinceGoalAchieved());
            }
        }

        StreakManager streakManager = StreakManager.getInstance();
        StreakState streakStatus = streakManager.getStreakStatus();
        Streak streak;
        Integer currentStreakDays;
        // The assignment inside the condition reads the current streak only when a status exists;
        // a missing status or streak reports 0 days.
        if (streakStatus != null && (streak = streakStatus.getCurrentStreak()) != null) {
            currentStreakDays = streak.getLength();
        } else {
            currentStreakDays = null;
        }
        dict.put("current_streak_days", currentStreakDays == null ? Integer.valueOf(0) : currentStreakDays);

        // Device time is written as an RFC 3339 string by the client library's DateTime.
        String deviceTime = new DateTime(new Date()).toString();
        dict.put("device_time", deviceTime);

        // The same instant is viewed in the fixed server zone and in the device's default zone;
        // only their calendar days are compared.
        Calendar serverTime = Calendar.getInstance(TimeZone.getTimeZone(timeZoneId));
        Calendar time = Calendar.getInstance();
        dict.put("day_offset", compareDays(serverTime, time).getOffset());
        return dict;
    }

    public final DayOffset compareDays(Calendar serverTime, Calendar deviceTime) {
        CalendarDate serverDay = new CalendarDate(serverTime);
        CalendarDate deviceDay = new CalendarDate(deviceTime);
        // E.g. if the device is already on the next day while the server zone is still on the
        // previous day, the result is AHEAD and day_offset is 1.
        return deviceDay.isAfter(serverDay)
                ? DayOffset.AHEAD
                : (deviceDay.isBefore(serverDay)
                ? DayOffset.BEHIND
                : DayOffset.SAME);
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof CrmPlanUpdateEvent) {
                CrmPlanUpdateEvent crmPlanUpdateEvent = (CrmPlanUpdateEvent) other;
                // Equality and hashCode both use the context and the finish flag, so equal events
                // always have equal hashes.
                if (Intrinsics.areEqual(this.context, crmPlanUpdateEvent.context) && this.planJustFinished == crmPlanUpdateEvent.planJustFinished) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        Context ownContext = this.context;
        int result = ((ownContext != null
                ? ownContext.hashCode()
                : 0) * 31);
        int finishedFlag = this.planJustFinished ? 1 : 0;
        return result + finishedFlag;
    }

    @Override
    public String toString() {
        return "CrmPlanUpdateEvent(context=" + this.context + ", planJustFinished=" + this.planJustFinished + ")";
    }

    private static String timeZoneId = "Europe/Vienna";
    public static final Companion companion;

    static {
        companion = new Companion();
        timeZoneId = "Europe/Vienna";
    }
}
