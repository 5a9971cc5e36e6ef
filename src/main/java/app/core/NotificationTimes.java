/*
 * Works out time-of-day windows and records per-id "shown" timestamps in the default shared
 * preferences. isWithinWindow and createTimeOfDay place a time of day on today's date.
 * markNotificationShown, clearNotificationShown and wasShownToday share the key built by
 * getPreferenceKey, so a mark followed by a check on the same day reads true until it is cleared.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.Calendar;

public class NotificationTimes {

    /**
     * Only the hour, minute and second of baseTime are used, moved onto today's date, and both
     * ends are inclusive; because the window is built around today only, a base of 23:50 does not
     * match at 00:05.
     */
    public static boolean isWithinWindow(Calendar baseTime, int minutesBefore, int minutesAfter) {
        if (baseTime != null) {
            Calendar expectedTime = copyTimeOfDay(baseTime);
            Calendar now = Calendar.getInstance();

            Calendar beforeTime = (Calendar) expectedTime.clone();
            Calendar afterTime = (Calendar) expectedTime.clone();
            beforeTime.add(Calendar.MINUTE, -minutesBefore);
            afterTime.add(Calendar.MINUTE, minutesAfter);

            return beforeTime.compareTo(now) <= 0 && afterTime.compareTo(now) >= 0;
        }

        return false;
    }

    private static Calendar copyTimeOfDay(Calendar calendar) {
        // Starts from the current instant, so the date and the millisecond field come from now
        // rather than from the input.
        Calendar copy = Calendar.getInstance();
        copy.set(Calendar.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
        copy.set(Calendar.MINUTE, calendar.get(Calendar.MINUTE));
        copy.set(Calendar.SECOND, calendar.get(Calendar.SECOND));
        return copy;
    }

    public static Calendar createTimeOfDay(int targetHour, int targetMinute) {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, targetHour);
        calendar.set(Calendar.MINUTE, targetMinute);
        calendar.set(Calendar.SECOND, 0);
        return calendar;
    }

    public static void markNotificationShown(Context context, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.putLong(getPreferenceKey(id), System.currentTimeMillis());
        // commit writes synchronously, so the timestamp is stored before this method returns.
        editor.commit();
    }

    public static void clearNotificationShown(Context context, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(getPreferenceKey(id));
        editor.commit();
    }

    public static Calendar getNotificationShownTime(Context context, int id) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        String key = getPreferenceKey(id);
        if (prefs.contains(key)) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTimeInMillis(prefs.getLong(key, 0));
            return calendar;
        }
        return null;
    }

    private static String getPreferenceKey(int id) {
        return "notification_shown_" + id;
    }

    public static boolean wasShownToday(Context context, int id) {
        Calendar today = Calendar.getInstance();
        Calendar lastShown = getNotificationShownTime(context, id);
        // Compares day of year and year in the default time zone, so a mark from the same date a
        // year earlier does not count.
        return lastShown != null &&
                lastShown.get(Calendar.DAY_OF_YEAR) == today.get(Calendar.DAY_OF_YEAR) &&
                lastShown.get(Calendar.YEAR) == today.get(Calendar.YEAR);
    }

    public static boolean isFlagOneSet(short flags) {
        return hasFlag(flags, (short) 1);
    }

    public static boolean isFlagTwoSet(short flags) {
        return hasFlag(flags, (short) 2);
    }

    private static boolean hasFlag(short flags, short flag) {
        // Requires every bit of flag to be set, not just any of them; flags 3 passes both checks,
        // while 2 fails the first.
        return (flags & flag) == flag;
    }
}
