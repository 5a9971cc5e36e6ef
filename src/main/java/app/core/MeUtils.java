/*
 * Static helpers used across the app for time and calendar math, clearing a user's data on logout,
 * building a privacy-setting resource and posting it, turning sleep trackers' events into sleep
 * sessions and segments, deep-link and store intents, location lookup and preference housekeeping.
 * Most methods take a Context and read or write shared singletons such as UserSession, AppSettings
 * and ServiceHolder, so results depend on the current session. The one static field is a cached
 * "companion sleep app installed" flag: refreshSleepBetterInstalled must run before
 * isSleepBetterInstalled and getSleepEmptyState give a meaningful answer. Logout runs
 * performLogout on an IO thread, and then opens the start screen or dismisses its progress dialog
 * on the main thread.
 */
package app.core;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.location.Criteria;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Build;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.format.DateUtils;
import android.util.Log;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.btle.wearable.data.ActivityTimeSummaryItem;
import com.dradatro.android.common.util.DradatroBaseApplication;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.EventTraceElement;
import com.dradatro.android.contentProvider.sample.tables.eventtrace.SleepEventTraceElement;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.QuantifiedStepsPerMinute;
import com.dradatro.android.me.modules.detail.DetailSleepEmptyStatesFragment;
import com.dradatro.android.me.services.StepCounterService;
import com.dradatro.android.me.services.sync.ForegroundSyncService;
import com.dradatro.android.me.services.sync.GoogleFitImportService;
import com.dradatro.android.network.base.data.Data;
import com.dradatro.android.network.base.data.Relationship;
import com.dradatro.android.network.base.data.Relationships;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.SourcePlatform;
import com.dradatro.android.network.users.data.privacy.PrivacySettingsAttributes;
import com.dradatro.android.network.users.data.privacy.PrivacyStructure;
import com.dradatro.android.user.UserHelper;
import com.dradatro.android.user.UserPreferences;

import java.text.Normalizer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.GregorianCalendar;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.SimpleTimeZone;
import java.util.concurrent.TimeUnit;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MeUtils extends RegistrationState {
    private static final String TAG = MeUtils.class.getSimpleName();

    /**
     * Cached result of the last refreshSleepBetterInstalled call. It stays false until that method
     * has run at least once with a usable context.
     */
    private static boolean sleepBetterInstalled = false;

    /**
     * Reports whether the hardware declares a step-counter sensor. Callers can use it to decide
     * whether starting the step counter service is worthwhile.
     */
    public static boolean hasStepCounter(Context c) {
        return c.getPackageManager().hasSystemFeature(PackageManager.FEATURE_SENSOR_STEP_COUNTER);
    }

    /**
     * Returns the package's first-install time in epoch milliseconds, or -1 if the package lookup
     * throws for any reason.
     */
    public static long getFirstInstallTime(Context context) {
        long result = -1;
        try {
            final PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            result = info.firstInstallTime;
        } catch (Exception ignored) {
        }
        return result;
    }

    /**
     * The preference key is the decimal string of the literal's hashCode, so getDeveloperSettings
     * must build the key the same way to read the flag back. apply() writes asynchronously.
     */
    public static void setDeveloperSettings(Context context, boolean isActivated) {
        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
        editor.putBoolean(String.valueOf("developersettings".hashCode()), isActivated).apply();
    }

    public static boolean getDeveloperSettings(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context)
                .getBoolean(String.valueOf("developersettings".hashCode()), false);
    }

    /**
     * commit() writes synchronously, so a read right after this call sees the new value.
     */
    public static void setInitialSyncDuration(Context context, long duration) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("devInitalSyncDurationValue", duration).commit();
    }

    /**
     * When nothing has been stored, the default is 14 days in milliseconds: 24*60*60*1000*14 =
     * 1,209,600,000.
     */
    public static long getInitialSyncDuration(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getLong("devInitalSyncDurationValue", 24 * 60 * 60 * 1000L * 14);
    }

    /**
     * Floors to the whole minute. For example, 125,000 ms becomes 120,000 ms. Going through a
     * double keeps negative times flooring downward instead of toward zero.
     */
    public static long floorToMinute(long timeMs) {
        return (long) Math.floor((double) timeMs / 60000.0) * 60000;
    }

    public static long currentMinuteMillis() {
        return floorToMinute(getCurrentTimeMillis());
    }

    /**
     * month is 1-based (January = 1) and is shifted to Calendar's 0-based month. The loop steps
     * the target one day at a time toward today's midnight, so the result is positive when the
     * target lies before today and negative when it lies after. For example, with today March 10,
     * target March 8 gives 2 and target March 12 gives -2.
     */
    public static int daysUntilDate(int year, int month, int day) {
        GregorianCalendar targetDate = new GregorianCalendar(year, month - 1, day, 0, 0, 0);
        GregorianCalendar currentDate = new GregorianCalendar();
        currentDate.set(Calendar.MILLISECOND, 0);
        currentDate.set(Calendar.SECOND, 0);
        currentDate.set(Calendar.MINUTE, 0);
        currentDate.set(Calendar.HOUR_OF_DAY, 0);
        // The rough millisecond gap only guards the loop. Differences over 36,524 days (about 100
        // years) are rejected before any day-by-day stepping happens.
        long millis = Math.abs(currentDate.getTime().getTime() - targetDate.getTime().getTime());
        long days = TimeUnit.DAYS.convert(millis, TimeUnit.MILLISECONDS);

        if (Math.abs(days) > 36524L) {
            throw new IllegalArgumentException("The given dates differ by more than 100 years. Check your year offset.");
        }

        // +1 moves the target forward when today is later, and -1 moves it backward. The loop
        // stops once day, month and year match.
        int direction = 1 * ((currentDate.after(targetDate)) ? 1 : -1);

        int daysUntilDate = 0;
        while (!isSameDay(targetDate, currentDate)) {
            daysUntilDate += direction;
            targetDate.add(GregorianCalendar.DAY_OF_MONTH, direction);
        }

        return daysUntilDate;
    }

    /**
     * Compares only the calendar date fields in each calendar's own zone. Time of day is ignored,
     * so 00:01 and 23:59 of the same date count as equal.
     */
    public static boolean isSameDay(Calendar cal1, Calendar cal2) {
        return cal1.get(Calendar.DAY_OF_MONTH) == cal2.get(Calendar.DAY_OF_MONTH)
                && cal1.get(Calendar.MONTH) == cal2.get(Calendar.MONTH)
                && cal1.get(Calendar.YEAR) == cal2.get(Calendar.YEAR);
    }

    /**
     * Works in a zero-offset zone. The time is set to midnight, and then the day-of-week is set to
     * the calendar's locale-dependent first day of the week, which Calendar resolves within the
     * same week.
     */
    public static Calendar getStartOfWeek(long time) {
        Calendar cal = new GregorianCalendar(new SimpleTimeZone(0, ""));
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.DAY_OF_WEEK, cal.getFirstDayOfWeek());

        return cal;
    }

    /**
     * Returns midnight (zero offset) six days after the given time. It yields a week's last day
     * only when given a week start, which is how formatDateLabel calls it.
     */
    public static Calendar getEndOfWeek(long time) {
        Calendar cal = new GregorianCalendar(new SimpleTimeZone(0, ""));
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        cal.add(Calendar.DAY_OF_MONTH, 6);

        return cal;
    }

    /**
     * timeZoneOffset is in milliseconds, because SimpleTimeZone takes a raw offset in ms. The
     * result is local midnight for that fixed offset, with no daylight-saving rules applied.
     */
    public static Calendar getStartOfDay(long time, int timeZoneOffset) {
        Calendar cal = new GregorianCalendar(new SimpleTimeZone(timeZoneOffset, ""));
        cal.setTimeInMillis(time);
        cal.set(Calendar.MILLISECOND, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.HOUR_OF_DAY, 0);

        return cal;
    }

    /**
     * Compares the year of the given time with the year of the device clock's "now", both seen
     * through the same fixed offset in milliseconds.
     */
    public static boolean isSameYear(long time, int timeZoneOffset) {
        GregorianCalendar gc1 = new GregorianCalendar(new SimpleTimeZone(timeZoneOffset, ""));
        gc1.setTimeInMillis(time);

        GregorianCalendar gc2 = new GregorianCalendar(new SimpleTimeZone(timeZoneOffset, ""));
        gc2.setTimeInMillis(System.currentTimeMillis());

        return gc1.get(Calendar.YEAR) == gc2.get(Calendar.YEAR);
    }

    public static long getTodayStartMillis() {
        return getStartOfDay(getCurrentTimeMillis(), getTimezoneOffset()).getTimeInMillis();
    }

    /**
     * The long offset is narrowed to int before getStartOfDay uses it. Millisecond offsets of real
     * zones fit easily within an int.
     */
    public static long getStartOfDayMillis(long time, long tzOffset) {
        return getStartOfDay(time, (int) tzOffset).getTimeInMillis();
    }

    public static int getTimezoneOffset() {
        return DataUtils.getTimezoneOffset();
    }

    /**
     * For example, 10:07:30 floors to 10:00:00, and 10:15:00 stays 10:15:00.
     */
    public static long roundDownTo15Minutes(long millis) {
        return floorToMinutes(millis, 15);
    }

    /**
     * The bucket size is computed in int arithmetic: 15 minutes gives 900,000 ms. The division is
     * done in double so that the floor also holds for negative times.
     */
    public static long floorToMinutes(long millis, int minutes) {
        long ms = minutes * 60 * 1000;
        return (long) Math.floor((double) millis / ms) * ms;
    }

    public static long getCurrentTimeMillis() {
        return DataUtils.getCurrentTimeMillis();
    }

    /**
     * Integer division drops the sub-second part. For example, 1,234,567 becomes 1,234,000. For
     * negative values this rounds toward zero, not down.
     */
    public static long truncateToSeconds(long millis) {
        return millis / 1000 * 1000;
    }

    /**
     * Wall-clock time minus time since boot gives the wall-clock moment the device booted, rounded
     * to whole seconds. For example, now = 1,000,000,500 ms and uptime = 400,000 ms give
     * 999,600,500 ms, which becomes 999,601 s.
     */
    public static long getDeviceTimeOffsetSeconds() {
        long old = System.currentTimeMillis() - SystemClock.elapsedRealtime();
        double round = Math.round(old / 1000.0);
        return Math.round(round);
    }

    /**
     * Thresholds are inclusive upper bounds: 0–10 blinks, 11–20 one bar, 21–50 two bars, 51–80
     * three bars, and anything above 80 full. Negative input falls into the blinking case.
     */
    public static int getBatteryIconRes(int batteryStateInPercent) {
        if (batteryStateInPercent <= 10) {
            return R.drawable.battery_blinking;
        } else if (batteryStateInPercent <= 20) {
            return R.drawable.ic_battery_1;
        } else if (batteryStateInPercent <= 50) {
            return R.drawable.ic_battery_2;
        } else if (batteryStateInPercent <= 80) {
            return R.drawable.ic_battery_3;
        } else {
            return R.drawable.ic_battery_4;
        }
    }

    /**
     * Unboxes the session's user id, so it fails if no user id is set.
     */
    public static long getUserId() {
        return UserSession.getInstance().userId.get().longValue();
    }

    /**
     * The BLE feature flag is only checked from API 18 on. The && short-circuits on older
     * versions, so they return false without asking the PackageManager.
     */
    public static boolean hasBluetoothLe(Context context) {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 &&
                context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    /**
     * Shows a non-cancelable progress dialog, then runs performLogout on the IO scheduler and
     * delivers results on the main thread. onNext opens the start activity, and both error and
     * completion dismiss the dialog. The deferred observable is also returned to the caller, and
     * each subscription to it runs performLogout again.
     */
    public static Observable<Void> logout(final Activity activity) {
        final ProgressDialog progressDialog = ProgressDialog.show(activity,
                activity.getResources().getString(R.string.dialog_refresh_please_wait),
                activity.getResources().getString(R.string.logging_out), true, false);

        final Observable<Void> logoutObservable = Observable.defer(() -> performLogout(activity));
        logoutObservable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> openStartActivity(activity, result), error -> {
                            logLogoutFailure(error);
                            dismissDialog(progressDialog, activity);
                        },
                        () -> dismissDialog(progressDialog, activity));

        return logoutObservable;
    }

    /**
     * Clears local data before the user helper logs out, and then emits a single null so that the
     * subscriber's onNext runs openStartActivity.
     */
    static Observable performLogout(Activity activity) {
        MeUtils.clearAllUserData(activity);
        new UserHelper().logout(activity);
        return Observable.just(null);
    }

    static void openStartActivity(Activity activity, Void dummy) {
        StartActivity.start(activity, true);
    }

    static void logLogoutFailure(Throwable ignored) {
        Log.e(TAG, "Logout failed…", ignored);
    }

    /**
     * Dismisses only if the dialog is still showing and its activity is neither finishing nor
     * destroyed. This avoids dismissing a dialog whose window is already gone.
     */
    static void dismissDialog(ProgressDialog progressDialog, Activity activity) {
        if (progressDialog != null && progressDialog.isShowing() && !activity.isFinishing() && !activity.isDestroyed()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Resets every per-user cache, scheduler, service and counter. The fitness-import logout is
     * wrapped in its own try so that a failure there is only logged and the remaining resets still
     * run. Everything after that call runs unguarded, so an exception in any later step stops the
     * steps that follow it.
     */
    public static void clearAllUserData(Context context) {
        DateCache.getInstance().clear();
        try {
            GoogleFitHelper.logout(context);
        } catch (Exception e) {
            Log.e(TAG, "Disabling google fit api failed…", e);
        }
        AppSettings settings = AppSettings.getInstance();
        UserSession.getInstance().sessionCount.set(0);
        ReminderScheduler.cancelAll(context);
        UserPreferences.getInstance(context).clear();
        settings.userState.reset();
        GoogleFitImportService.importCount.set(0);
        new AutomatedBackendSyncScheduler().unschedule(context, AutomatedBackendSyncScheduler.SchedulerType.All);
        ForegroundSyncService.stop(context);
        stopStepCounterService(context);
        settings.sessionState.reset();
        settings.syncState.reset();
        settings.syncCounter.set(0);
    }

    /**
     * Turns Bluetooth off only when the "manuallyTurnedOnBluetooth" preference is true. This
     * method does not reset that flag. The adapter is null on devices without Bluetooth, and then
     * nothing happens.
     */
    public static void disableBluetoothIfManuallyEnabled(Context context) {
        SharedPreferences defaultSharedPreferences = PreferenceManager
                .getDefaultSharedPreferences(context);
        boolean manuallyEnabled = defaultSharedPreferences.getBoolean("manuallyTurnedOnBluetooth",
                false);
        if (manuallyEnabled) {
            final BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null) {
                defaultAdapter.disable();
            }
        }
    }

    /**
     * Builds a header label for the given time frame. The year is added only when shortDateFormat
     * is false and the date is not in the current year, except across a year boundary in Week
     * mode, where the year is added whenever shortDateFormat is false. For example, a week running
     * from March 31 to April 6 of an earlier year gives "Mar 31-Apr 06, <year>". Frames other than
     * the four handled ones yield "".
     */
    public static String formatDateLabel(Context context, TimeFrame viewMode, long timeInMillis, boolean shortDateFormat) {
        SimpleDateFormat dfMonthShort = new SimpleDateFormat("MMM", Locale.getDefault());
        SimpleDateFormat dfMonthLong = new SimpleDateFormat("MMMM", Locale.getDefault());
        SimpleDateFormat dfDayOfMonth = new SimpleDateFormat("dd", Locale.getDefault());
        SimpleDateFormat dfYear = new SimpleDateFormat("yyyy", Locale.getDefault());
        SimpleDateFormat dfDividerDate = LocaleDateFormats.getDividerFormat(context);

        if (viewMode == TimeFrame.Day) {
            return shortDateFormat || MeUtils.isSameYear(timeInMillis, MeUtils.getTimezoneOffset()) ? dfDividerDate.format(timeInMillis) : dfDividerDate.format(timeInMillis) + " " + dfYear.format(timeInMillis);
        } else if (viewMode == TimeFrame.Week) {
            // The week boundaries come from the zero-offset calendars, while the SimpleDateFormat
            // instances format in the default zone. "dd" pads the day to two digits, for example
            // "03".
            Calendar startOfWeek = MeUtils.getStartOfWeek(timeInMillis);
            Calendar endOfWeek = MeUtils.getEndOfWeek(startOfWeek.getTimeInMillis());
            String monthNameShort = dfMonthShort.format(timeInMillis);
            String dayStartString = dfDayOfMonth.format(startOfWeek.getTimeInMillis());
            String dayEndString = dfDayOfMonth.format(endOfWeek.getTimeInMillis());

            if (startOfWeek.get(Calendar.MONTH) == endOfWeek.get(Calendar.MONTH)) {
                if (shortDateFormat || MeUtils.isSameYear(timeInMillis, MeUtils.getTimezoneOffset())) {
                    return monthNameShort + " " + dayStartString + "-" + dayEndString;
                }
                return monthNameShort + " " + dayStartString + "-" + dayEndString + ", " + dfYear.format(timeInMillis);
            } else {
                String monthNameShortStart = dfMonthShort.format(startOfWeek.getTimeInMillis());
                String monthNameShortEnd = dfMonthShort.format(endOfWeek.getTimeInMillis());

                // The week spans two months. This branch checks whether those months are also in
                // the same year, which decides whether the isSameYear shortcut is used.
                if (startOfWeek.get(Calendar.YEAR) == endOfWeek.get(Calendar.YEAR)) {
                    if (shortDateFormat || MeUtils.isSameYear(timeInMillis, MeUtils.getTimezoneOffset())) {
                        return monthNameShortStart + " " + dayStartString + "-" + monthNameShortEnd + " " + dayEndString;
                    }
                    return monthNameShortStart + " " + dayStartString + "-" + monthNameShortEnd + " " + dayEndString + ", " + dfYear.format(endOfWeek.getTimeInMillis());
                } else {
                    if (shortDateFormat) {
                        return monthNameShortStart + " " + dayStartString + "-" + monthNameShortEnd + " " + dayEndString;
                    }
                    // When a week crosses a year boundary, the year printed is the year of the
                    // week's end.
                    return monthNameShortStart + " " + dayStartString + "-" + monthNameShortEnd + " " + dayEndString + ", " + dfYear.format(endOfWeek.getTimeInMillis());
                }
            }
        } else if (viewMode == TimeFrame.Month) {
            return shortDateFormat || MeUtils.isSameYear(timeInMillis, MeUtils.getTimezoneOffset()) ? dfMonthLong.format(timeInMillis) : dfMonthLong.format(timeInMillis) + " " + dfYear.format(timeInMillis);
        } else if (viewMode == TimeFrame.Year) {
            return dfYear.format(timeInMillis);
        }
        return "";
    }


    /**
     * Only the goal thresholds are copied. Step, sleep and other counters on the target stay as
     * they are.
     */
    public static void copyValues(SessionColumns.DailySession source, SessionColumns.DailySession target) {
        target.stepsGoalThreshold = source.stepsGoalThreshold;
        target.caloriesGoalThreshold = source.caloriesGoalThreshold;
        target.distanceGoalThreshold = source.distanceGoalThreshold;
        target.activeTimeThreshold = source.activeTimeThreshold;
        target.sleepTimeThreshold = source.sleepTimeThreshold;
        target.liquidConsumedThreshold = source.liquidConsumedThreshold;
    }

    public static final String getAppIdentifier() {
        return RegistrationState.getAppId();
    }

    /**
     * Fills the entity from package metadata and a string resource. Any exception, such as a
     * failed package lookup, is logged and results in null instead of a partly filled entity.
     */
    public static ApplicationTables.ApplicationEntity createApplicationInfo(Context context) {
        ApplicationTables.ApplicationEntity res = new ApplicationTables.ApplicationEntity();
        try {
            res.appKey = context.getPackageName();
            res.appVersion = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            res.appFeatureSet = "lite";
            res.appBranch = "me";
            res.platform = "android";
            res.appId = context.getString(R.string.flavor_global_app_id);
            return res;
        } catch (Exception e) {
            Logger.error(TAG, "createApplication", e);
            return null;
        }
    }

    /**
     * Returns true once 12 hours (43,200,000 ms) have passed since the last time the update dialog
     * was recorded as shown. A stored value of 0 therefore makes it due at once.
     */
    public static boolean isUpdateDue(Context context) {
        boolean result = false;
        long updateCachePeriod = 12 * 60 * 60 * 1000;
        long lastCheck = ServiceHolder.getService().lastTimePleaseUpdateDialogShown.get();
        if (updateCachePeriod + lastCheck < System.currentTimeMillis()) {
            result = true;
        }

        return result;
    }

    /**
     * Builds a resource of type "privacy_setting" whose id is the session's privacy id, with the
     * chosen category as its attributes, and then links it to the current user through
     * addUserRelationship.
     */
    public static Resource<PrivacySettingsAttributes> createPrivacySettingResource(PrivacySettingsAttributes.PrivacyCategory type) {
        Resource<PrivacySettingsAttributes> resource = new Resource<>();
        resource.setType("privacy_setting");
        resource.setId(UserSession.getInstance().privacyId.get());

        PrivacySettingsAttributes attributes = new PrivacySettingsAttributes();
        attributes.setPrivacyCategory(type);

        resource.setAttributes(attributes);

        addUserRelationship(resource);

        return resource;
    }

    /**
     * Creates each missing level in turn (relationships, map, "user" relationship, data list), so
     * it works on a bare resource. A user Data entry is appended only if none of type "user"
     * exists yet, which keeps repeated calls from adding duplicates.
     */
    public static void addUserRelationship(Resource resource) {
        Relationships relationships = resource.getRelationships();
        if (relationships == null) {
            relationships = new Relationships();
            resource.setRelationships(relationships);
        }
        Map<String, Relationship> relationshipMap = relationships.getRelationship();
        if (relationshipMap == null) {
            relationshipMap = new HashMap<>(1);
            relationships.setRelationship(relationshipMap);
        }
        Relationship relationship = relationshipMap.get("user");
        if (relationship == null) {
            relationship = new Relationship("user", false);
            relationshipMap.put("user", relationship);
        }
        List<Data> dataList = relationship.getData();
        if (dataList == null) {
            dataList = new ArrayList<>(1);
            relationship.setData(dataList);
        }

        boolean relationFound = false;
        for (Data data : dataList) {
            if (data.getType().equals("user")) {
                relationFound = true;
            }
        }

        if (!relationFound) {
            Data userData = new Data();
            userData.setType("user");
            userData.setId(String.valueOf(MeUtils.getUserId()));
            dataList.add(userData);
        }
    }

    /**
     * Posts the leaderboard visibility to the server. Without a privacy id, nothing is sent. On an
     * HTTP error or a network failure, the session's leaderboardPrivacy value is set to the
     * opposite of the requested value. In every case the change flag is cleared afterwards.
     */
    public static void updateLeaderboardPrivacy(final Boolean isShowInLeaderboard) {
        if (null == UserSession.getInstance().privacyId.get() || UserSession.getInstance().privacyId.get().isEmpty()) {
            // user has no guid
            return;
        }

        final UserEndpointWrapper userEndpointWrapper = UserEndpointWrapper.getInstance();

        PrivacyStructure postData = new PrivacyStructure(false);
        List<Resource<PrivacySettingsAttributes>> attributeList = new LinkedList<>();

        Resource<PrivacySettingsAttributes> leaderboardSetting =
                createPrivacySettingResource(isShowInLeaderboard ?
                        PrivacySettingsAttributes.PrivacyCategory.ALL :
                        PrivacySettingsAttributes.PrivacyCategory.NOBODY);

        if (null == leaderboardSetting) {
            return;
        }

        attributeList.add(leaderboardSetting);
        postData.setData(attributeList);

        userEndpointWrapper.setPrivacyV2(String.valueOf(getUserId()), "privacy_leaderboard_me",
                postData)
                .enqueue(new Callback<PrivacyStructure>() {

                    @Override
                    public void onResponse(Call<PrivacyStructure> call, Response<PrivacyStructure> response) {
                        if (response.isSuccessful()) {
                            UserSession.getInstance().leaderboardPrivacy.clearChanged();
                        } else {
                            revertPrivacy();
                        }
                    }

                    @Override
                    public void onFailure(Call<PrivacyStructure> call, Throwable t) {
                        revertPrivacy();
                    }

                    // Writes back the inverse of the requested setting and then clears the change
                    // flag, so the revert itself is not treated as a new user change.
                    private void revertPrivacy() {
                        UserSession.getInstance().leaderboardPrivacy.set(!isShowInLeaderboard);
                        UserSession.getInstance().leaderboardPrivacy.clearChanged();
                    }
                });
    }

    public static boolean isSleepBetterInstalled() {
        return sleepBetterInstalled;
    }

    /**
     * getPackageInfo throws when the package is absent, and the catch then stores false. An
     * installed package only counts if its versionCode is at least 14271. With a null context, the
     * cached value is left as it was.
     */
    public static void refreshSleepBetterInstalled(Context context) {
        if (context != null && context.getPackageManager() != null) {
            try {
                PackageInfo info = context.getPackageManager().getPackageInfo("com.dradatro.android.sleepbetter.lite", 0);

                // if app is installed, it must be at least version code 14271
                sleepBetterInstalled = info != null && info.versionCode >= 14271;
            } catch (Exception exc) {
                sleepBetterInstalled = false;
            }
        }
    }

    /**
     * Maps a wearable activity summary to a sleep session. The start and end timestamps are set
     * only when they are positive, and each is stamped with the current device zone offset, not
     * the offset at the time of the event. Location falls back to 0/0 when no last-known fix is
     * available.
     */
    public static SleepSessionTables.SleepSession createTimeSummary(long userId, ActivityTimeSummaryItem item, int sleepEfficiency) {
        SleepSessionTables.SleepSession timeSummary = new SleepSessionTables.SleepSession();

        timeSummary.userId = userId;
        timeSummary.sleepEfficiency = sleepEfficiency;

        if (item.getActivityActivatedTime() > 0) {
            timeSummary.startTimestamp = item.getActivityActivatedTime();
            timeSummary.startTimestampZoneOffset = MeUtils.getTimezoneOffset();
        }

        if (item.getActivityDeactivatedTime() > 0) {
            timeSummary.endTimestamp = item.getActivityDeactivatedTime();
            timeSummary.endTimestampZoneOffset = MeUtils.getTimezoneOffset();
        }

        // Tags the sample as produced on this platform.
        timeSummary.sourcePlatform = SourcePlatform.DRADATRO;
        // A new sample gets its own id; -1 marks timestamps not assigned yet.
        timeSummary.sampleId = MeUtils.getAppIdentifier();

        // Uses the application context, so this lookup works even when the caller has no activity.
        // It returns null when neither location permission is granted.
        Location location = getLastKnownLocationFromProviders(DradatroBaseApplication.getInstance());
        if (location != null) {
            timeSummary.lat = (float) location.getLatitude();
            timeSummary.lon = (float) location.getLongitude();
        } else {
            timeSummary.lat = 0F;
            timeSummary.lon = 0F;
        }

        // The -1 values mark the created, updated and deleted timestamps as not yet assigned.
        timeSummary.createdAt = -1L;
        timeSummary.updatedAt = -1L;
        timeSummary.feeling = null;
        timeSummary.deletedAt = -1L;

        return timeSummary;
    }

    /**
     * Transitions without a case here return null, so callers must allow for a segment with a null
     * stage.
     */
    public static SleepStage toSleepStage(SleepEventTraceElement.SleepTransition sleepTransition) {
        switch (sleepTransition) {
            case awake:
                return SleepStage.RTSleepStageAwake;
            case deepSleep:
                return SleepStage.RTSleepStageDeepSleep;
            case lightSleep:
                return SleepStage.RTSleepStageLightSleep;
        }
        return null;
    }

    /**
     * Both deep sleep and motionless map to the deepSleep transition, so converting back with
     * toSleepStage never yields the motionless stage. Unmapped stages return null.
     */
    public static SleepEventTraceElement.SleepTransition toSleepTransition(SleepStage sleepStages) {
        switch (sleepStages) {
            case RTSleepStageAwake:
                return SleepEventTraceElement.SleepTransition.awake;
            case RTSleepStageDeepSleep:
                return SleepEventTraceElement.SleepTransition.deepSleep;
            case RTSleepStageMotionLess:
                return SleepEventTraceElement.SleepTransition.deepSleep;
            case RTSleepStageLightSleep:
                return SleepEventTraceElement.SleepTransition.lightSleep;
        }
        return null;
    }

    /**
     * Converts per-minute step records to trace rows for one user. The casts to int truncate
     * fractional calories, distance and so on toward zero. A null or empty input returns an
     * immutable empty list.
     */
    public static List<QuantifiedTraceSchema.QuantifiedTrace> createQuantifiedTraces(long userId, List<QuantifiedStepsPerMinute> steps) {
        if (steps == null || steps.isEmpty()) return Collections.emptyList();

        List<QuantifiedTraceSchema.QuantifiedTrace> ret = new ArrayList<>(steps.size());

        for (QuantifiedStepsPerMinute step : steps) {
            QuantifiedTraceSchema.QuantifiedTrace quantifiedTrace = new QuantifiedTraceSchema.QuantifiedTrace(QuantifiedTraceSchema.QuantifiedTraceType.QuantifiedTrace);
            quantifiedTrace.userId = userId;
            quantifiedTrace.timeSegment = step.getTimeSegment();
            quantifiedTrace.steps = (int) step.getSteps();
            quantifiedTrace.calories = (int) step.getCalories();
            quantifiedTrace.distance = (int) step.getDistance();
            quantifiedTrace.activeMinutes = (int) step.getActiveMinutes();
            ret.add(quantifiedTrace);
        }

        return ret;
    }

    /**
     * Each sleep event starts a segment whose times are seconds from the session start. Each new
     * segment closes the previous one, and the final segment ends at the session end. For example,
     * with events at +0 s and +5,400 s and an end at +28,800 s, the segments are 0–5,400 and
     * 5,400–28,800. Elements that are not sleep events are skipped, and the events are processed
     * in list order.
     */
    public static List<SleepSegment> buildSleepStages(SleepSessionTables.SleepSession timeSummary, List<? extends EventTraceElement> eventTraceElements) {
        List<SleepSegment> sleepStages = new LinkedList<>();
        if (eventTraceElements == null || eventTraceElements.isEmpty()) {
            return sleepStages;
        }

        for (EventTraceElement element : eventTraceElements) {
            if (element instanceof SleepEventTraceElement) {
                SleepSegment sleepStage = new SleepSegment();
                sleepStage.startTime = ((element.getTimestamp() - timeSummary.startTimestamp) / 1000);
                final SleepEventTraceElement sleepEventTraceElement = (SleepEventTraceElement) element;
                sleepStage.stage = toSleepStage(sleepEventTraceElement.getTransition());

                // update end time of last one
                SleepSegment last = Lists.lastElementOf(sleepStages);
                // Closes the previous segment at the start of this one, so the segments join with
                // no gaps.
                if (last != null) {
                    last.endTime = sleepStage.startTime;
                }

                sleepStages.add(sleepStage);
            }
        }

        // last element
        SleepSegment last = Lists.lastElementOf(sleepStages);
        // Only the final segment has no following event to close it, so its end comes from the
        // session end timestamp.
        if (last != null) {
            last.endTime = ((timeSummary.endTimestamp - timeSummary.startTimestamp) / 1000);
        }

        return sleepStages;
    }

    /**
     * For today: the companion sleep app installed gives TRACK_SLEEP_TODAY, otherwise a paired
     * wearable gives WEARABLE_UPSELL, otherwise the app upsell. For other days: the app installed
     * gives LOG_MANUAL_SLEEP, otherwise the app upsell. The wearable lookup only matters for
     * today.
     */
    public static DetailSleepEmptyStatesFragment.EmptyStateType getSleepEmptyState(Context context, long timeInMillis) {
        boolean isToday = DateUtils.isToday(timeInMillis);

        if (isToday) {
            DeviceTables.DeviceRow deviceRow = DeviceManager.getInstance(context).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
            if (MeUtils.isSleepBetterInstalled()) {
                return DetailSleepEmptyStatesFragment.EmptyStateType.TRACK_SLEEP_TODAY;
            } else if (deviceRow != null) {
                return DetailSleepEmptyStatesFragment.EmptyStateType.WEARABLE_UPSELL;
            } else {
                return DetailSleepEmptyStatesFragment.EmptyStateType.SLEEP_BETTER_APP_UPSELL;
            }
        } else {
            if (MeUtils.isSleepBetterInstalled()) {
                return DetailSleepEmptyStatesFragment.EmptyStateType.LOG_MANUAL_SLEEP;
            } else {
                return DetailSleepEmptyStatesFragment.EmptyStateType.SLEEP_BETTER_APP_UPSELL;
            }
        }
    }

    /**
     * Any exception from startActivity, such as no app able to handle the market URI, is
     * swallowed, so nothing visible happens.
     */
    public static void openSleepBetterPlayStore(Activity activity) {
        if (activity != null) {
            try {
                activity.startActivity(createSleepBetterMarketIntent());
            } catch (Exception e) {
                // do nothing
            }
        }
    }

    /**
     * Builds a market details URI for the sleep app package with fixed campaign query parameters.
     */
    public static Intent createSleepBetterMarketIntent() {
        String url = "market://details?id=com.dradatro.android.sleepbetter.lite"
                .concat("&utm_source=me.lite&utm_medium=android&utm_campaign=cross_feature.sleep&utm_content=manual_input");
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        return intent;
    }

    public static Intent createSleepSessionIntent(Context context, Long sleepSessionId) {
        return createSleepSessionIntentForIds(context, sleepSessionId, null);
    }

    /**
     * Builds the deep link: the sleep app package name is used as the URI scheme and a string
     * resource as the host. With session 5 and activity 7, the path is "/5/7". An activity id
     * without a session id is ignored. With no session id, the URI has only scheme and host.
     * Returns null when the context is null.
     */
    public static Intent createSleepSessionIntentForIds(Context context, Long sleepSessionId, Long sleepActivityId) {
        if (context == null) {
            return null;
        }

        Intent intent = new Intent(Intent.ACTION_VIEW);

        String path = null;
        String sessionIdPath = sleepSessionId != null ? "/" + sleepSessionId : null;
        String sessionActivityIdPath = sleepActivityId != null ? "/" + sleepActivityId : null;
        if (null != sessionIdPath) {
            path = sessionIdPath;
            if (null != sessionActivityIdPath) {
                path += sessionActivityIdPath;
            }
        }

        // buildUri concatenates the path resource and the id path with no separators, so each
        // piece must already start with "/" where one is needed.
        Uri myUri;

        // check if we have anything to append to the path
        if (path == null || path.length() <= 0) {
            // no sleep session id: open the input host without a path
            myUri = buildUri("com.dradatro.android.sleepbetter.lite", context.getString(R.string.DEEP_LINKING_SLEEP_BETTER_INTENT_HOST_OPEN_INPUT_SLEEP_SESSION));
        } else {
            // we have a sleep session id, append it to the uri
            myUri = buildUri("com.dradatro.android.sleepbetter.lite", context.getString(R.string.DEEP_LINKING_SLEEP_BETTER_INTENT_HOST_OPEN_INPUT_SLEEP_SESSION), context.getString(R.string.DEEP_LINKING_SLEEP_BETTER_INTENT_PATH_OPEN_INPUT_SLEEP_SESSION), path);
        }

        intent.setData(myUri);

        // SINGLE_TOP lets an already-running top instance of the target receive the intent instead
        // of a new instance being stacked.
        intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        return intent;
    }

    /**
     * Prefers the GPS fix when fine location is granted, and falls back to the network provider
     * when coarse location is granted. Returns null if neither provider has a cached fix or
     * neither permission is held.
     */
    public static Location getLastKnownLocationFromProviders(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        Location locationGps = null;
        Location locationNet = null;

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationGps = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);

            if (locationGps != null) {
                return locationGps;
            }
        }

        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_COARSE_LOCATION) == PackageManager.PERMISSION_GRANTED) {
            locationNet = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);

            if (locationNet != null) {
                return locationNet;
            }
        }

        return null;
    }

    /**
     * Migrates a single old push-notification toggle: if the key exists and is false, six
     * notification settings are switched off. The key is then removed in every case where it
     * existed, so the migration runs only once.
     */
    public static void resetNotificationPreferences(Context context) {
        if (null == context) {
            return;
        }

        SharedPreferences defaultSharedPreferences =
                android.support.v7.preference.PreferenceManager.getDefaultSharedPreferences(context);
        String pushNotificationKey = context.getString(R.string.pref_key_notifications);

        if (!defaultSharedPreferences.contains(pushNotificationKey)) {
            return;
        }

        boolean oldPushPref = defaultSharedPreferences.getBoolean(pushNotificationKey, false);

        if (!oldPushPref) {
            ServiceHolder.getService().notificationShowStepGoalProgress.set(false);
            ServiceHolder.getService().notificationShowStepGoalReached.set(false);
            ServiceHolder.getService().notificationShowSleepModeStillOnReminder.set(false);
            ServiceHolder.getService().inactivityNotificationEnabled.set(false);
            ServiceHolder.getService().notificationShowWeeklySummary.set(false);
            ServiceHolder.getService().achievementNotificationEnabled.set(false);
        }

        // commit() writes synchronously, so the removal is stored before this method returns.
        defaultSharedPreferences.edit().remove(pushNotificationKey).commit();
    }

    /**
     * Newlines become spaces, then the text is NFD-decomposed and every non-ASCII character is
     * dropped. For example, "Müller" becomes "Muller". If more than four characters vanish
     * overall, "" is returned instead of a heavily stripped string. For example, a five-character
     * CJK string becomes "".
     */
    public static String removeDiacritics(String nfdNormalizedString) {
        // we first replace newlines with space. Otherwise the string
        // length won't match later on
        String input = nfdNormalizedString.replaceAll("\n", " ");
        String normalized = Normalizer.normalize(input, Normalizer.Form.NFD);
        String output = normalized.replaceAll("[^\\p{ASCII}]", "");
        // Once decomposed, an accented letter splits into the base letter plus a combining mark.
        // The mark is then stripped, so accented letters do not shorten the output, and only
        // characters with no ASCII base count against the limit of four.
        if (output.length() < input.length() - 4) {
            // do not perform transliteration, too many character changes
            return "";
        }
        return output;
    }

    @TargetApi(Build.VERSION_CODES.N)
    public static Locale getCurrentLocale(Context context) {
        // From API 24 on, the configuration holds a locale list, and its first entry is the
        // primary locale.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return context.getResources().getConfiguration().getLocales()
                    .get(0);
        } else {
            return context.getResources().getConfiguration().locale;
        }
    }

    /**
     * Picks the fix with the smallest accuracy value (the estimated error radius, in meters) among
     * the given providers. Providers with no fix are skipped once a best fix exists. A
     * SecurityException for one provider is logged and the loop continues with the next.
     */
    public static Location getBestLastKnownLocation(Context context, LocationManager locationManager, List<String> providers) {
        if (context == null) {
            return null;
        }

        Location bestLocation = null;
        for (String provider : providers) {
            try {
                Location location = locationManager.getLastKnownLocation(provider);
                if (bestLocation == null) {
                    bestLocation = location;
                } else if (location != null && location.getAccuracy() < bestLocation.getAccuracy()) {
                    bestLocation = location;
                }
            } catch (SecurityException exc) {
                Logger.warn("me", "getBestLastKnownLocation failed for provider", exc);
            }
        }
        return bestLocation;
    }

    /**
     * Asks the LocationManager for the best provider matching coarse accuracy. The false argument
     * allows providers that are currently disabled. Returns null when no provider matches, and
     * otherwise returns that provider's last-known fix or null.
     */
    public static Location getBestLocation(Context context) {
        if (context == null) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // The anonymous Criteria subclass uses an instance initializer to set coarse accuracy when
        // it is created.
        String bestProvider = locationManager.getBestProvider(new Criteria() {
            {
                setAccuracy(ACCURACY_COARSE);
            }
        }, false);

        if (bestProvider == null) {
            return null;
        }

        List<String> providers = Arrays.asList(bestProvider);
        return getBestLastKnownLocation(context, locationManager, providers);
    }

    /**
     * Writes the target into threshold column 0 of the current user's latest daily session row.
     * The "doNotifyId" query parameter carries the row id along with the update. The same target
     * is then sent to the connected wearable.
     */
    public static void updateDailySession(Context context, int target) {
        final ContentValues dailySessionValues = new ContentValues();
        dailySessionValues.put(SessionColumns.getThresholdColumnName(0), target);

        final MeContentProvMgr conProvManager = MeContentProvMgr.getInstance(context);
        final String rowId = String.valueOf(conProvManager.getLastDailySession(UserSession.getInstance().userId.get().longValue()).rowId);
        final Uri dailySessionUri = SampleFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendQueryParameter("doNotifyId", rowId).build();
        context.getContentResolver().update(dailySessionUri, dailySessionValues, "_id = ?", new String[]{rowId});
        WearableConnectionFacade.sendGoal(context, target);
    }

    /**
     * From API 26 on, a background start must go through startForegroundService. The service then
     * has to call startForeground within the platform's time limit.
     */
    public static void startStepCounterService(@NonNull Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context.startForegroundService(StepCounterService.createIntent(context));
        } else {
            context.startService(StepCounterService.createIntent(context));
        }
    }

    public static void stopStepCounterService(@NonNull Context context) {
        context.stopService(StepCounterService.createIntent(context));
    }

    public static Uri buildUri(String scheme, String authority, String... paths) {
        if (scheme == null || authority == null) {
            return null;
        }

        String fullUri = scheme + "://" + authority;
        if (paths != null) {
            for (String path : paths) {
                fullUri += path;
            }
        }

        return Uri.parse(fullUri);
    }

    /**
     * Detects a push-triggered intent only by the presence of the "PUSH_RECEIVE_EVENT" extra. The
     * extra's value is not read, and a null intent gives false.
     */
    public static boolean isPushReceiveEvent(Intent intent) {
        if (intent == null) {
            return false;
        }
        return intent.hasExtra("PUSH_RECEIVE_EVENT");
    }
}
