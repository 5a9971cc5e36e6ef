/*
 * Declares this app's general settings on top of the shared GeneralSettings. Each entry pairs a
 * public static key string with a Setting built from the value's class, that key and a default
 * used when nothing is stored. Callers read and write the values through these public fields. The
 * key constants are reachable without an instance, so other code can name an entry by its key
 * alone.
 */
package com.dradatro.android.me.viewmodel;

import com.dradatro.android.common.util.settings.Setting;
import com.dradatro.android.common.viewmodel.GeneralSettings;
import com.dradatro.android.me.config.DailyProgressSortOrder;

public class MeGeneralSettings extends GeneralSettings {

    public static final String KEY_LAST_SEEN_DAILY_SESSION_ID = "LastSeenDailySessionId";
    /**
     * Starts at 0L and is a Long. The last-seen step, distance, calorie, active minute, sleep and
     * hydration values below are Integers starting at 0.
     */
    public final Setting<Long> lastSeenDailySessionId = new Setting<Long>(Long.class, KEY_LAST_SEEN_DAILY_SESSION_ID, 0L);

    public static final String KEY_LAST_SEEN_VALUE_STEPS = "LastSeenValueSteps";
    public final Setting<Integer> lastSeenValueSteps = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_STEPS, 0);

    public static final String KEY_LAST_SEEN_VALUE_DISTANCE = "LastSeenValueDistance";
    public final Setting<Integer> lastSeenValueDistance = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_DISTANCE, 0);

    public static final String KEY_LAST_SEEN_VALUE_CALORIES = "LastSeenValueCalories";
    public final Setting<Integer> lastSeenValueCalories = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_CALORIES, 0);

    public static final String KEY_LAST_SEEN_VALUE_ACTIVE_MINUTES = "LastSeenValueActiveMinutes";
    public final Setting<Integer> lastSeenValueActiveMinutes = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_ACTIVE_MINUTES, 0);

    public static final String KEY_LAST_SEEN_VALUE_SLEEP = "LastSeenValueSleep";
    public final Setting<Integer> lastSeenValueSleep = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_SLEEP, 0);

    public static final String KEY_LAST_SEEN_VALUE_HYDRATION = "LastSeenValueHydration";
    public final Setting<Integer> lastSeenValueHydration = new Setting<Integer>(Integer.class, KEY_LAST_SEEN_VALUE_HYDRATION, 0);

    public static final String KEY_STEP_TRACKING_ACTIVE = "StepTrackingActive";
    /**
     * Defaults to true, so step tracking counts as on until a stored value says otherwise.
     */
    public final Setting<Boolean> stepTrackingActive = new Setting<Boolean>(Boolean.class, KEY_STEP_TRACKING_ACTIVE, true);

    public static final String KEY_STEP_TRACKING_SENSITIVITY = "StepTrackingSensitivity";
    /**
     * Only this entry passes a fourth argument, Setting.mapperFloat, besides the class, key and
     * default. Its default is 0.35f.
     */
    public final Setting<Float> stepTrackingSensitivity = new Setting<Float>(Float.class, KEY_STEP_TRACKING_SENSITIVITY, 0.35f, Setting.mapperFloat);

    public static final String KEY_HAS_SHOWN_RATING_DIALOG = "HasShownRatingDialog";
    public final Setting<Boolean> hasShownRatingDialog = new Setting<Boolean>(Boolean.class, KEY_HAS_SHOWN_RATING_DIALOG, false);

    public static final String KEY_DEVELOPER = "Developer";

    public static final String KEY_NOTIFICATIONS_ENABLED = "Notifications";
    /**
     * Defaults to true, as do the five notificationShow entries that follow it.
     */
    public final Setting<Boolean> notificationsEnabled = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATIONS_ENABLED, true);

    public static final String KEY_NOTIFICATION_SHOW_STEP_GOAL_REACHED = "notificationShowStepGoalReached";
    public final Setting<Boolean> showStepGoalReachedNotification = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATION_SHOW_STEP_GOAL_REACHED, true);

    public static final String KEY_NOTIFICATION_SHOW_STEP_GOAL_PROGRESS = "notificationShowStepGoalProgress";
    public final Setting<Boolean> showStepGoalProgressNotification = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATION_SHOW_STEP_GOAL_PROGRESS, true);

    public static final String KEY_NOTIFICATION_SHOW_WEEKLY_SUMMERY = "notificationShowWeeklySummery";
    public final Setting<Boolean> showWeeklySummeryNotification = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATION_SHOW_WEEKLY_SUMMERY, true);

    public static final String KEY_NOTIFICATION_SHOW_SLEEP_MODE_STILL_ON_REMINDER = "notificationShowSleepModeStillOnReminder";
    public final Setting<Boolean> showSleepModeStillOnReminder = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATION_SHOW_SLEEP_MODE_STILL_ON_REMINDER, true);

    public static final String KEY_NOTIFICATION_SHOW_NO_ORBIT_SYNC = "notificationShowNoOrbitSync";
    public final Setting<Boolean> showNoOrbitSyncNotification = new Setting<Boolean>(Boolean.class, KEY_NOTIFICATION_SHOW_NO_ORBIT_SYNC, true);

    public static final String KEY_IS_ORBIT_BATTERY_LOW = "isOrbitBatteryLow";
    /**
     * Starts at false, unlike the notification switches around it.
     */
    public final Setting<Boolean> isOrbitBatteryLow = new Setting<Boolean>(Boolean.class, KEY_IS_ORBIT_BATTERY_LOW, false);

    public static final String KEY_NOTIFICATION_STEP_GOAL_PROGRESS_TIME = "notificationStepGoalProgressTime";
    /**
     * Kept as a String rather than a time type, with a 12-hour default of "4:00 PM".
     */
    public final Setting<String> stepGoalProgressNotificationTime = new Setting<String>(String.class, KEY_NOTIFICATION_STEP_GOAL_PROGRESS_TIME, "4:00 PM");

    public static final String KEY_LAST_SYNC_STEP_VALUE = "lastSyncStepValue";
    /**
     * Integer starting at 0, like the last-seen values above.
     */
    public final Setting<Integer> lastSyncStepValue = new Setting<Integer>(Integer.class, KEY_LAST_SYNC_STEP_VALUE, 0);

    /**
     * The default is not a literal. It is whatever DailyProgressSortOrder returns, so changing
     * that type changes this default.
     */
    public static final String KEY_DAILY_PROGRESS_ITEMS_SORT_ORDER = "dailyProgressItemsSortOrder";
    // default order, requested through a typed null reference of the entry type
    public final Setting<String> dailyProgressItemsSortOrder = new Setting<String>(String.class, KEY_DAILY_PROGRESS_ITEMS_SORT_ORDER, ((DailyProgressSortOrder.Entry) null).getDefaultSortOrder());

    /**
     * The four tips entries start at false, 0, 0L and 0: import flag, metadata version, package id
     * and pager position.
     */
    public static final String KEY_TIPS_IMPORT_ACTIVE = "tipsImportActive";
    public final Setting<Boolean> tipsImportActive = new Setting<Boolean>(Boolean.class, KEY_TIPS_IMPORT_ACTIVE, false);

    public static final String KEY_TIPS_CURRENT_METADATA_VERSION = "tipsCurrentMetadataVersion";
    public final Setting<Integer> tipsCurrentMetadataVersion = new Setting<Integer>(Integer.class, KEY_TIPS_CURRENT_METADATA_VERSION, 0);

    public static final String KEY_TIPS_CURRENT_PACKAGE_ID = "tipsCurrentPackageId";
    public final Setting<Long> tipsCurrentPackageId = new Setting<Long>(Long.class, KEY_TIPS_CURRENT_PACKAGE_ID, 0L);

    public static final String KEY_TIPS_CURRENT_PAGER_POSITION = "tipsCurrentPagerPosition";
    public final Setting<Integer> tipsCurrentPagerPosition = new Setting<Integer>(Integer.class, KEY_TIPS_CURRENT_PAGER_POSITION, 0);

    public static final String KEY_FAQ_COUNTER = "faqCounter";
    /**
     * This field and timeFilterKeyDate are not final, unlike most fields here, so the Setting
     * objects themselves can be replaced.
     */
    public Setting<Integer> faqCounter = new Setting<>(Integer.class, KEY_FAQ_COUNTER, 0);

    public static final String KEY_TIME_FILTER_KEY_DATE = "timeFilterKeyDate";
    public Setting<String> timeFilterKeyDate = new Setting<>(String.class, KEY_TIME_FILTER_KEY_DATE, "");

    public static final String KEY_AUTO_TURN_ON_BLUETOOTH = "AutomaticallyTurnOnBluetooth";
    /**
     * Defaults to true, while hideStatusBar below defaults to false.
     */
    public final Setting<Boolean> autoTurnOnBluetooth = new Setting<Boolean>(Boolean.class, KEY_AUTO_TURN_ON_BLUETOOTH, true);

    public static final String KEY_HIDE_STATUS_BAR = "HideStatusBar";
    public final Setting<Boolean> hideStatusBar = new Setting<Boolean>(Boolean.class, KEY_HIDE_STATUS_BAR, false);

}
