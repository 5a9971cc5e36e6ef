/*
 * Resolves per-plan texts, images and bullet lists by building a resource name from a prefix plus
 * the plan id, falling back to a default resource when that name does not exist. It also derives
 * progress figures for a plan status from stored assessments and day-progress rows. It builds a
 * string map describing the user's plan state, served through a deferred Observable. Progress and
 * week figures all start from getElapsedDays, which measures from the start date to today, or to
 * the end date once the plan is no longer active.
 */
package app.core;


import android.content.Context;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.contentProvider.plans.tables.DayProgress;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.lite.R;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class PlanResources {

    /**
     * Looks up keyRoot + keyId as a string resource in the app's package. For example,
     * "training_plan_title_" with id 2 looks up training_plan_title_2. getIdentifier returns 0
     * when no resource has that name, which selects the default. Any exception during lookup also
     * returns the default string.
     */
    @NonNull
    private static String resolveString(@NonNull String keyRoot, String keyId, @NonNull Context context, @StringRes int defaultResource) {
        try {
            int stringId = context.getResources().getIdentifier(keyRoot + keyId, "string", context.getPackageName());
            return context.getString(stringId == 0 ? defaultResource : stringId);
        } catch (Exception ex) {
            return context.getString(defaultResource);
        }
    }

    /**
     * Same lookup for string arrays, but without a catch, so exceptions from the lookup reach the
     * caller.
     */
    @NonNull
    private static String[] resolveStringArray(@NonNull String keyRoot, String keyId, @NonNull Context context, @ArrayRes int defaultResource) {
        int arrayId = context.getResources().getIdentifier(keyRoot + keyId, "array", context.getPackageName());
        return context.getResources().getStringArray(arrayId != 0 ? arrayId : defaultResource);
    }

    /**
     * Returns a drawable id rather than a loaded drawable. A missing name or any exception gives
     * the default id.
     */
    @DrawableRes
    @NonNull
    private static int resolveDrawable(@NonNull String keyRoot, String keyId, @NonNull Context context, @DrawableRes int defaultResource) {
        try {
            int resourceId = context.getResources().getIdentifier(keyRoot + keyId, "drawable", context.getPackageName());
            return resourceId == 0 ? defaultResource : resourceId;
        } catch (Exception ex) {
            return defaultResource;
        }
    }

    /**
     * Converts the plan id to its decimal text so it can be used as the resource name suffix.
     */
    @NonNull
    private static String resolveStringForPlan(@NonNull String keyRoot, long trainingPlanId, @NonNull Context context, @StringRes int defaultResource) {
        return resolveString(keyRoot, Long.toString(trainingPlanId), context, defaultResource);
   }

    /**
     * Returns the title of the given training plan.
     */
    @NonNull
    public static String getPlanTitle(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_title_", trainingPlanId, context, R.string.training_plan_title_1);
    }

    /**
     * Returns the spinner title of the given training plan.
     */
    @NonNull
    public static String getPlanSpinnerTitle(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_spinner_title_", trainingPlanId, context, R.string.training_plan_spinner_title_1);
    }

    /**
     * Returns the spinner description of the given training plan.
     */
    @NonNull
    public static String getPlanSpinnerDescription(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_spinner_description_", trainingPlanId, context, R.string.training_plan_spinner_description_1);
    }


    /**
     * Returns the subtitle that describes the given training plan.
     */
    @NonNull
    public static String getPlanSubtitle(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_subtitle_", trainingPlanId, context, R.string.training_plan_subtitle_1);
    }

    /**
     * Returns the expectation that the given training plan describes.
     */
    @NonNull
    public static String getPlanExpectation(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_expectation_", trainingPlanId, context, R.string.training_plan_expectation_1);
    }

    /**
     * Returns the promotion image associated with the given training plan.
     */
    @DrawableRes
    public static int getPlanPromotionImage(@NonNull Context context, long trainingPlanId) {
        return resolveDrawable("img_plan_promotion_", Long.toString(trainingPlanId), context, R.drawable.img_plan_promotion_1);
    }

    /**
     * Returns the author image of the given training plan.
     */
    @DrawableRes
    public static int getPlanAuthorImage(@NonNull Context context, long trainingPlanId) {
        return resolveDrawable("img_plan_author_", Long.toString(trainingPlanId), context, R.drawable.img_plan_author_1);
    }

    /**
     * Returns the appropriate String resource that describes the given training plan on its settings page.
     */
    @NonNull
    public static String getPlanSettingsDescription(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_settings_descr_", trainingPlanId, context, R.string.training_plan_settings_descr_1);
    }

    /**
     * Returns the appropriate String resource that describes the given training plan on its active page.
     */
    @NonNull
    public static String getPlanActiveDescription(@NonNull Context context, long trainingPlanId)
    {
        return resolveStringForPlan("training_plan_active_descr_", trainingPlanId, context, R.string.training_plan_active_descr_1);
    }

    /**
     * Returns the quote associated with the given training plan.
     */
    @NonNull
    public static String getPlanQuote(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_quote_", trainingPlanId, context, R.string.training_plan_quote_1);
    }

    /**
     * Returns the name of the author who said the quote associated with the given training plan.
     */
    @NonNull
    public static String getPlanQuoteAuthor(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_quote_author_", trainingPlanId, context, R.string.training_plan_quote_author_1);
    }

    /**
     * Returns call to action for the given training plan.
     */
    @NonNull
    public static String getPlanCallToAction(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_cta_", trainingPlanId, context, R.string.training_plan_cta_1);
    }

    @NonNull
    public static String getDayGoalTypeName(@NonNull Context context, @NonNull String dayGoalTypeName) {
        // The goal type string itself is the suffix. For example, "active_min" looks up
        // training_day_goal_type_active_min, and unknown types fall back to the steps label.
        return resolveString("training_day_goal_type_", dayGoalTypeName, context, R.string.training_day_goal_type_steps);
    }

    public static String[] getPlanBulletList(@NonNull Context context, long trainingPlanId) {
        // Plans without a specific bullet list get the general premium list.
        return resolveStringArray("prem_benefits_specific_bullet_list_", String.valueOf(trainingPlanId), context, R.array.prem_benefits_general_bullet_list);
    }

    /**
     * Every benefit line becomes an IconItem with the same checkmark icon and colour, in the
     * array's order.
     */
    @NonNull
    public static List<IconItem> getPlanBenefits(@NonNull Context context, long trainingPlanId) {
        String[] benefits = getPlanBulletList(context, trainingPlanId);
        List<IconItem> iconItems = new ArrayList<>();
        for (final String benefit : benefits) {
            iconItems.add(new IconItem(context, benefit, R.drawable.ic_checkmark_circle, R.color.bikini_blue));
        }
        return iconItems;
    }

    @NonNull
    public static List<IconItem> getGeneralBenefits(@NonNull Context context) {
        String[] benefits = context.getResources().getStringArray(R.array.prem_benefits_general_bullet_list);
        List<IconItem> iconItems = new ArrayList<>();
        for (final String benefit : benefits) {
            iconItems.add(new IconItem(context, benefit, R.drawable.ic_checkmark_circle, R.color.bikini_blue));
        }
        return iconItems;
    }

    @NonNull
    public static List<IconItem> getAlreadyPremiumBenefits(@NonNull Context context) {
        String[] benefits = context.getResources().getStringArray(R.array.already_prem_benefits_bullet_list);
        List<IconItem> iconItems = new ArrayList<>();
        for (final String benefit : benefits) {
            iconItems.add(new IconItem(context, benefit, R.drawable.ic_checkmark_circle, R.color.bikini_blue));
        }
        return iconItems;
    }

    public static Observable<HashMap<String, String>> getPlanStatusObservable(Context context, boolean force) {
        // defer postpones building the map until subscription, so each subscriber reads fresh
        // database and session values.
        return Observable.defer(new PlanStatusMapCallable(context, force));
    }

    /**
     * Always puts the premium status, plan status and plan type keys. The since, base and progress
     * keys are added only when a plan is active, or for "since" only once it has started. With no
     * active plan, an ended or quit plan is reported only when forceRefresh is set; otherwise the
     * result is "no_plan" and "none".
     */
    static Observable<HashMap<String, String>> buildPlanStatusMap(Context context, boolean forceRefresh) throws Exception {
        PlanContentProviderManager contentProviderMgr = PlanContentProviderManager.getInstance(context);
        long userId = UserSession.getInstance().userId.getValue();
        HashMap<String, String> stringsMap = new HashMap<>();
        TrainingPlanStatus.Row activeStatus = contentProviderMgr.getActiveTrainingPlanStatus(userId);
        TrainingPlanStatus.Row latestInactiveStatus = contentProviderMgr.getLatestInactiveTrainingPlanStatus(userId);
        String uiPremiumStatus = UserSession.getInstance().isGoldUser.getValue() ? "premium" : "basic";
        String uiPlanStatus = "no_plan";
        String uiPlanType = "none";
        String uiPlanSince = null;
        String uiPlanBaseSteps = null;
        String uiPlanBaseActiveMin = null;
        String uiPlanProgressTime = null;
        String uiPlanProgressGoals = null;
        if (activeStatus != null) {
            CalendarDate today = CalendarDate.today();
            CalendarDate startDate = PlanHelper.startDateOf(activeStatus);
            // A start date after today means the plan is scheduled but not yet running, so no
            // "since" count is given. Otherwise "since" is the number of days from the start date
            // to today.
            if (startDate.isAfter(today)) {
                uiPlanStatus = "plan_started";
            } else {
                uiPlanStatus = "in_plan";
                uiPlanSince = String.valueOf(CalendarDate.daysBetween(startDate, today));
            }
            uiPlanType = getPlanTypeKey(activeStatus.trainingPlanId);
            uiPlanBaseSteps = String.valueOf(getBaseSteps(context, activeStatus));
            uiPlanBaseActiveMin = String.valueOf(getBaseActiveMinutes(context, activeStatus));
            uiPlanProgressTime = String.valueOf(getTimeProgress(context, activeStatus));
            // Only the percentage of goals reached goes into the map; the count and the days since
            // the last goal are dropped.
            uiPlanProgressGoals = String.valueOf(getGoalProgress(context, activeStatus).getPercentageGoalsReached());
        } else if (forceRefresh && latestInactiveStatus != null) {
            // A state of "quit", in any letter case, reads as canceled; any other inactive state
            // reads as ended.
            uiPlanStatus = latestInactiveStatus.state.equalsIgnoreCase("quit") ? "plan_canceled" : "plan_ended";
            uiPlanType = getPlanTypeKey(latestInactiveStatus.trainingPlanId);
        }
        stringsMap.put("ui_premium_status", uiPremiumStatus);
        stringsMap.put("ui_plan_status", uiPlanStatus);
        stringsMap.put("ui_plan_type", uiPlanType);
        if (uiPlanSince != null) {
            stringsMap.put("ui_plan_since", uiPlanSince);
        }
        if (uiPlanBaseSteps != null) {
            stringsMap.put("ui_plan_base_steps", uiPlanBaseSteps);
        }
        if (uiPlanBaseActiveMin != null) {
            stringsMap.put("ui_plan_base_active_min", uiPlanBaseActiveMin);
        }
        if (uiPlanProgressTime != null) {
            stringsMap.put("ui_plan_progress_time", uiPlanProgressTime);
        }
        if (uiPlanProgressGoals != null) {
            stringsMap.put("ui_plan_progress_goals", uiPlanProgressGoals);
        }
        return Observable.just(stringsMap);
    }

    /**
     * Maps plan ids 1 to 3 to fixed keys, and any other id to an empty string.
     */
    public static String getPlanTypeKey(long trainingPlanId) {
        if (trainingPlanId == 1) {
            return "walking_for_weight_loss";
        }
        if (trainingPlanId == 2) {
            return "step_it_up";
        }
        if (trainingPlanId == 3) {
            return "30d_activity_boost";
        }
        return "";
    }

    /**
     * Reads the average steps stored on the status's linked assessment, or 0 for a null status.
     */
    public static int getBaseSteps(Context context, TrainingPlanStatus.Row trainingPlanStatus) {
        return trainingPlanStatus != null ? PlanContentProviderManager.getInstance(context).getAssessment(trainingPlanStatus.assessmentId).avgSteps : 0;
    }

    public static int getBaseActiveMinutes(Context context, TrainingPlanStatus.Row trainingPlanStatus) {
        return trainingPlanStatus != null ? PlanContentProviderManager.getInstance(context).getAssessment(trainingPlanStatus.assessmentId).avgActiveMinutes : 0;
    }

    /**
     * Elapsed days divided by the number of day-progress rows, capped at 1. For example, 14
     * elapsed days over 28 rows gives 0.5. Stays 0 with no rows or a null status.
     */
    public static float getTimeProgress(Context context, TrainingPlanStatus.Row trainingPlanStatus) {
        float timeProgress = 0.0f;
        if (trainingPlanStatus != null) {
            int elapsedDays = getElapsedDays(trainingPlanStatus);
            float dayProgressCount = (float) PlanContentProviderManager.getInstance(context).getDayProgressCount(trainingPlanStatus._id);
            if (dayProgressCount > 0.0f) {
                timeProgress = Math.min(((float) elapsedDays) / dayProgressCount, 1.0f);
            }
        }
        return timeProgress;
    }

    /**
     * Treats row i as day i of the plan and counts the rows up to the elapsed day count whose
     * achieved value meets the goal. For example, after 10 elapsed days with goals met at rows 3
     * and 7, the count is 2 and the progress is 0.2. It returns zeros with -1 for the days since
     * the last goal when elapsed days are negative, when rows are null, or when more days have
     * elapsed than there are rows.
     */
    public static PlanGoalReachedAttributes getGoalProgress(Context context, TrainingPlanStatus.Row trainingPlanStatus) {
        float goalProgress = 0.0f;
        int amountGoalsReached = 0;
        int daysSinceLastGoalReached = -1;
        if (trainingPlanStatus != null) {
            int elapsedDays = getElapsedDays(trainingPlanStatus);
            int achievedGoalDay = -1;
            List<DayProgress.Row> dayProgressRows = PlanContentProviderManager.getInstance(context).getDayProgressRows(trainingPlanStatus._id);
            if (elapsedDays < 0 || dayProgressRows == null || elapsedDays > dayProgressRows.size()) {
                return new PlanGoalReachedAttributes(0.0f, 0, -1);
            }
            for (int i = 0; i < elapsedDays; i++) {
                DayProgress.Row dayProgressRow = dayProgressRows.get(i);
                if (dayProgressRow.achievedValue >= dayProgressRow.goalValue) {
                    amountGoalsReached++;
                    achievedGoalDay = i;
                }
            }
            if (achievedGoalDay >= 0) {
                CalendarDate lastGoalDate = new CalendarDate(trainingPlanStatus.startedAtDay, trainingPlanStatus.startedAtMonth, trainingPlanStatus.startedAtYear);
                lastGoalDate.plusDays(achievedGoalDay);
                // plusDays is applied to the start date by the index of the last met goal, and the
                // days from that date to today, less one, become daysSinceLastGoalReached. It
                // stays -1 when no goal was met.
                daysSinceLastGoalReached = CalendarDate.daysBetween(lastGoalDate, CalendarDate.today()) - 1;
            }
            if (elapsedDays > 0) {
                goalProgress = Math.min(((float) amountGoalsReached) / ((float) elapsedDays), 1.0f);
            }
        }
        return new PlanGoalReachedAttributes(goalProgress, amountGoalsReached, daysSinceLastGoalReached);
    }

    private static int getElapsedDays(TrainingPlanStatus.Row trainingPlanStatus) {
        if (trainingPlanStatus == null) {
            return 0;
        }
        CalendarDate start = PlanHelper.startDateOf(trainingPlanStatus);
        // An active plan is measured up to today; any other state is measured up to its stored end
        // date.
        CalendarDate end = trainingPlanStatus.state.equalsIgnoreCase("active") ? CalendarDate.today() : PlanHelper.endDateOf(trainingPlanStatus);
        return CalendarDate.daysBetween(start, end);
    }

    /**
     * Builds the card from the plan's promotion image, title, subtitle and call to action, with
     * type 1.
     */
    @NonNull
    public static ContentItem buildPlanCard(@NonNull Context context, long id) {
        return new ContentItem.Builder()
                .setIcon(ContextCompat.getDrawable(context, getPlanPromotionImage(context, id)))
                .setSubtitle(getPlanTitle(context, id))
                .setSummary(getPlanSubtitle(context, id))
                .setFooter(getPlanCallToAction(context, id))
                .setType(1)
                .build();
    }

    public static int getCurrentWeek(@NonNull Context context, @NonNull TrainingPlanStatus.Row trainingPlanStatus) {
        // Week number starts at 1 and advances every 7 elapsed days, capped at the plan's length.
        // For example, 15 elapsed days give week 3, or week 2 for a two-week plan.
        return Math.min((getElapsedDays(trainingPlanStatus) / 7) + 1, getDurationInWeeks(context, trainingPlanStatus.trainingPlanId));
    }

    public static int getDurationInWeeks(@NonNull Context context, long trainingPlanId) {
        // Uses the application context for the manager lookup and reads durationInWeeks from the
        // plan row.
        return PlanContentProviderManager.getInstance(context.getApplicationContext()).getTrainingPlan(trainingPlanId).durationInWeeks;
    }

    @NonNull
    public static String getExpectationTitle(@NonNull Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_expectation_title_", trainingPlanId, context, R.string.training_plan_expectation_title_1);
    }

    public static String getActiveTitle(Context context, long trainingPlanId) {
        return resolveStringForPlan("training_plan_active_title_", trainingPlanId, context, R.string.training_plan_active_title_1);
    }

    public static String getResultTitle(Context context, long trainingPlanId) {
        return resolveStringForPlan("activity_plan_result_title_", trainingPlanId, context, R.string.activity_plan_result_title_1);
    }


    public static String getResultSubtitle(Context context, long trainingPlanId, String catchPhrase) {
        // The resolved text is used as a format string, with catchPhrase as its argument.
        return String.format(resolveStringForPlan("activity_plan_result_subtitle_", trainingPlanId, context, R.string.activity_plan_result_subtitle_1), catchPhrase);
    }

    public static String getResultRestartLabel(Context context, long trainingPlanId) {
        return resolveStringForPlan("activity_plan_result_restart_", trainingPlanId, context, R.string.activity_plan_result_restart_1);
    }

    @NonNull
    public static Observable<CrmPlanUpdateEvent> getPlanAssessmentObservable(Context context, boolean force) {
        // fromCallable runs the callable on each subscription and emits its single result.
        return Observable.fromCallable(new PlanAssessmentCallable(context, force));
    }

    static CrmPlanUpdateEvent createPlanAssessment(Context context, boolean forceRefresh) throws Exception {
        return new CrmPlanUpdateEvent(context, forceRefresh);
    }

}
