/*
 * Declares the app's persisted settings as public final Preference2 fields, each built from a
 * value type, a key and a default value. Some keys are string literals and others are R.string
 * resource ids. Callers read and write a setting through its field, so the key string, not the
 * field name, decides which stored value a field maps to. Field initializers run on each
 * construction, including the IdList.joinIds() call that builds one default.
 */
package app.core;

import app.core.IdConstants.IdList;
import com.dradatro.android.me.lite.R;

public class PreferenceStore {
    /**
     * Session id and last seen values, each defaulting to 0. Their keys start with a capital and
     * carry "Value", unlike the field names, so the key text has to stay as written to match what
     * is already stored.
     */
    public final Preference2<Long> lastSeenDailySessionId = new Preference2<Long>(Long.class, "LastSeenDailySessionId", 0L);
    public final Preference2<Integer> lastSeenSteps = new Preference2<Integer>(Integer.class, "LastSeenValueSteps", 0);
    public final Preference2<Integer> lastSeenDistance = new Preference2<Integer>(Integer.class, "LastSeenValueDistance", 0);
    public final Preference2<Integer> lastSeenCalories = new Preference2<Integer>(Integer.class, "LastSeenValueCalories", 0);
    public final Preference2<Integer> lastSeenActiveMinutes = new Preference2<Integer>(Integer.class, "LastSeenValueActiveMinutes", 0);
    public final Preference2<Integer> lastSeenSleep = new Preference2<Integer>(Integer.class, "LastSeenValueSleep", 0);
    public final Preference2<Integer> lastSeenHydration = new Preference2<Integer>(Integer.class, "LastSeenValueHydration", 0);

    /**
     * Step tracking defaults to on. Its sensitivity defaults to 0.35f and is the one setting here
     * built with Preference2.floatConverter as a fourth argument.
     */
    public final Preference2<Boolean> stepTrackingActive = new Preference2<Boolean>(Boolean.class, "StepTrackingActive", true);
    public final Preference2<Float> stepTrackingSensitivity = new Preference2<Float>(Float.class, "StepTrackingSensitivity", 0.35f, Preference2.floatConverter);
    public final Preference2<Boolean> hasShownRatingDialog = new Preference2<Boolean>(Boolean.class, "HasShownRatingDialog", false);

    /**
     * Settings built from an R.string id take their key text from the app's string resources. A
     * settings screen that uses the same resource therefore reads and writes the same entry.
     * notificationShowStepGoalProgress, the next setting, uses a literal key instead.
     */
    public final Preference2<Boolean> notificationShowStepGoalReached = new Preference2<Boolean>(Boolean.class, R.string.pref_key_notification_show_step_goal_reached, true);
    public final Preference2<Boolean> notificationShowStepGoalProgress = new Preference2<Boolean>(Boolean.class, "notificationShowStepGoalProgress", true);
    public final Preference2<Boolean> notificationShowWeeklySummary = new Preference2<Boolean>(Boolean.class, R.string.pref_key_notification_show_weekly_summary, true);
    public final Preference2<Boolean> notificationShowSleepModeStillOnReminder = new Preference2<Boolean>(Boolean.class, R.string.pref_key_notification_show_sleep_mode_still_on_reminder, true);
    public final Preference2<Boolean> notificationShowNoOrbitSync = new Preference2<Boolean>(Boolean.class, R.string.pref_key_notification_show_no_orbit_sync, true);
    /**
     * Defaults to false until something stores the battery state.
     */
    public final Preference2<Boolean> isOrbitBatteryLow = new Preference2<Boolean>(Boolean.class, "isOrbitBatteryLow", false);
    /**
     * Defaults to an empty string, not to a time value.
     */
    public final Preference2<String> notificationStepGoalProgressTime = new Preference2<String>(String.class, R.string.pref_key_notification_step_goal_progress_time, "");
    public final Preference2<Integer> lastSyncStepValue = new Preference2<Integer>(Integer.class, "lastSyncStepValue", 0);
    /**
     * The default is the joined list of IdList ids, computed once per PreferenceStore instance
     * when this field is initialized.
     */
    public final Preference2<String> dailyProgressItemsSortOrder = new Preference2<String>(String.class, "dailyProgressItemsSortOrder", IdList.joinIds());

    public final Preference2<Boolean> tipsImportActive = new Preference2<Boolean>(Boolean.class, "tipsImportActive", false);
    /**
     * Defaults to 1f, and no converter is passed.
     */
    public final Preference2<Float> tipsCurrentMetadataVersionNumber = new Preference2<Float>(Float.class, "tipsCurrentMetadataVersionNumber", 1f);
    public final Preference2<Long> tipsCurrentPackageId = new Preference2<Long>(Long.class, "tipsCurrentPackageId", 0L);
    public final Preference2<Integer> tipsCurrentPagerPosition = new Preference2<Integer>(Integer.class, "tipsCurrentPagerPosition", 0);
    /**
     * The day (its start, in milliseconds) whose tips the tips pager shows.
     */
    public final Preference2<Long> selectedDayTimestamp = new Preference2<Long>(Long.class, "selectedDayTimestamp", 0L);
    public final Preference2<Integer> faqCounter = new Preference2<Integer>(Integer.class, "faqCounter", 0);
    /**
     * Facebook app invitations: how many times friends were invited, and how many friends in all.
     */
    public final Preference2<Integer> appInvitesCompleted = new Preference2<Integer>(Integer.class, "appInvitesCompleted", 0);
    public final Preference2<Integer> appInvitesUsers = new Preference2<Integer>(Integer.class, "appInvitesUsers", 0);
    /**
     * Defaults to an empty string.
     */
    public final Preference2<String> timeFilterKeyDate = new Preference2<String>(String.class, "timeFilterKeyDate", "");
    public final Preference2<Boolean> automaticallyTurnOnBluetooth = new Preference2<Boolean>(Boolean.class, R.string.pref_key_automatically_turn_on_bluetooth, true);

    /**
     * Developer switches keyed by resource ids, all off by default.
     */
    public final Preference2<Boolean> developerStreakMode = new Preference2<Boolean>(Boolean.class, R.string.pref_key_developer_streak_mode, false);
    /**
     * The start date of the streak last shown in a popup, and that streak's length. Defaults are
     * "" and 0.
     */
    public final Preference2<String> lastStreakPopupStreakStartDate = new Preference2<String>(String.class, "lastStreakPopupStreakStartDate", "");
    public final Preference2<Integer> lastStreakPopupStreakLength = new Preference2<Integer>(Integer.class, "lastStreakPopupStreakLength", 0);
    public final Preference2<Boolean> showNotificationsOnForegroundSync = new Preference2<Boolean>(Boolean.class, R.string.pref_key_dev_show_notifications_on_foreground_sync, false);

    /**
     * Both wearable notification flags default to false. The battery drain notice on the next line
     * defaults to true.
     */
    public final Preference2<Boolean> orbitNotificationsEnabled = new Preference2<Boolean>(Boolean.class, "OrbitNotificationsEnabled", false);
    public final Preference2<Boolean> orbitNotificationsPermissionGranted = new Preference2<Boolean>(Boolean.class, "OrbitNotificationsPermissionGranted", false);
    public final Preference2<Boolean> showWearableNotificationsBatteryDrainNotice = new Preference2<Boolean>(Boolean.class, "showWearableNotificationsBatteryDrainNotice", true);
    /**
     * Forwarding of phone notifications to the wearable, on unless switched off.
     */
    public final Preference2<Boolean> notificationSyncEnabled = new Preference2<Boolean>(Boolean.class, "notificationSyncEnabled", true);
    /**
     * While set, time zone changes start no sync.
     */
    public final Preference2<Boolean> syncBlocked = new Preference2<Boolean>(Boolean.class, "syncBlocked", false);
    /**
     * By default the phone is the step source and Google Fit is not.
     */
    public final Preference2<Boolean> usePhoneAsStepSource = new Preference2<Boolean>(Boolean.class, "usePhoneAsStepSource", true);
    public final Preference2<Boolean> useGoogleFitAsStepSource = new Preference2<Boolean>(Boolean.class, "useGoogleFitAsStepSource", false);
    public final Preference2<Boolean> sawStepTrackingSourcesFragmentWithWearable = new Preference2<Boolean>(Boolean.class, "sawStepTrackingSourcesFragmentWithWearable", false);
    /**
     * Off by default. Keyed by a resource id, like the other developer settings above.
     */
    public final Preference2<Boolean> manualTimezoneHandling = new Preference2<Boolean>(Boolean.class, R.string.pref_key_dev_manual_timezone_handling, false);
    /**
     * A timestamp in a Long setting, defaulting to 0L.
     */
    public final Preference2<Long> premiumDiscountAvailableUntil = new Preference2<Long>(Long.class, "premiumDiscountAvailableUntil", 0L);
    /**
     * Counts creations of the main activity, starting from 0.
     */
    public final Preference2<Integer> mainActivityCreatedCount = new Preference2<Integer>(Integer.class, "mainActivityCreatedCount", 0);
    /**
     * Counts the detail screens opened, the app starts that may show a popup and the premium
     * banner variant shown last.
     */
    public final Preference2<Integer> detailActivityCount = new Preference2<Integer>(Integer.class, "detailActivityCount", 0);
    public final Preference2<Integer> popupCounter = new Preference2<Integer>(Integer.class, "popupCounter", 0);
    public final Preference2<Integer> variantCounter = new Preference2<Integer>(Integer.class, "variantCounter", 0);
    /**
     * Whether the phone's step counter was started or stopped by the user's choice of step source.
     */
    public final Preference2<Boolean> stepCounterStarted = new Preference2<Boolean>(Boolean.class, "stepCounterStarted", true);
    public final Preference2<Boolean> stepCounterStopped = new Preference2<Boolean>(Boolean.class, "stepCounterStopped", false);
    /**
     * Developer settings: faster sensor updates and the compact goal range.
     */
    public final Preference2<Boolean> fastUpdates = new Preference2<Boolean>(Boolean.class, "fastUpdates", false);
    public final Preference2<Boolean> isCompactMode = new Preference2<Boolean>(Boolean.class, "isCompactMode", false);
    /**
     * A training plan is running. While plan selection is off, picking a plan first shows the
     * medical disclaimer.
     */
    public final Preference2<Boolean> planActive = new Preference2<Boolean>(Boolean.class, "planActive", false);
    public final Preference2<Boolean> planSelectionEnabled = new Preference2<Boolean>(Boolean.class, "planSelectionEnabled", false);
    /**
     * Inactivity and achievement notifications, on unless switched off.
     */
    public final Preference2<Boolean> inactivityNotificationEnabled = new Preference2<Boolean>(Boolean.class, "inactivityNotificationEnabled", true);
    public final Preference2<Boolean> achievementNotificationEnabled = new Preference2<Boolean>(Boolean.class, "achievementNotificationEnabled", true);
    /**
     * Pending flags for logout, the welcome screen and a completed migration, each defaulting to
     * false.
     */
    public final Preference2<Boolean> logoutRequired = new Preference2<Boolean>(Boolean.class, "logoutRequired", false);
    public final Preference2<Boolean> goldWelcomePending = new Preference2<Boolean>(Boolean.class, "goldWelcomePending", false);
    public final Preference2<Boolean> isFullAggregationFixCompleteMigrated = new Preference2<Boolean>(Boolean.class, "isFullAggregationFixCompleteMigrated", false);
    public final Preference2<Boolean> notificationSleepLogReminder = new Preference2<Boolean>(Boolean.class, R.string.pref_key_notification_sleep_log_reminder, true);
    public final Preference2<Boolean> sleepBetterUpsellingDismissed = new Preference2<Boolean>(Boolean.class, "sleepBetterUpsellingDismissed", false);
    /**
     * The key text differs from the field name: "lastTimePleaseUpdateYourAppDialogWasShown".
     */
    public final Preference2<Long> lastTimePleaseUpdateDialogShown = new Preference2<Long>(Long.class, "lastTimePleaseUpdateYourAppDialogWasShown", 0L);
    public final Preference2<Boolean> developerInstabugEnabled = new Preference2<Boolean>(Boolean.class, R.string.pref_key_developer_instabug_enabled, false);

    /**
     * Whether the plan medical disclaimer has been accepted, defaulting to false, under a
     * resource-id key.
     */
    public final Preference2<Boolean> medicalDisclaimerPlansAccepted = new Preference2<Boolean>(Boolean.class, R.string.pref_key_medical_disclaimer_plans_accepted, false);

    /**
     * Defaults to -1L. Every other numeric setting here defaults to 0 or 1f, and the other daily
     * session id setting defaults to 0L.
     */
    public final Preference2<Long> lastTriggeredConfettiDailySessionId = new Preference2<Long>(Long.class, "LastTriggeredConfettiDailySessionId", -1L);
}
