/*
 * Static helpers that format numbers, percentages, times, sleep durations and weekday names for
 * the default locale, each building its formatter on every call.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.format.DateUtils;

import com.dradatro.android.me.lite.R;

import java.text.NumberFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public abstract class FormatUtils extends Formatters {

    public static String formatNumber(int number) {
        return NumberFormat.getInstance(Locale.getDefault()).format(number);
    }

    public static String formatDateTime2(Context context, long timeUtc) {
        // Shows only the time of day and reads timeUtc as UTC, not in the device time zone.
        return DateUtils.formatDateTime(context, timeUtc, DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_UTC);
    }

    /**
     * duration is taken in minutes. From 24 hours up, minutes are dropped and days plus leftover
     * hours are shown, e.g. 1500 gives 25 h, so 1 day 1 hour. Weeks start only at 2400 hours,
     * where leftover hours are dropped, e.g. 2500 h gives 14 weeks and 148 / 24 = 6 days.
     */
    public static String formatSleepDuration(Context ctx, int duration) {
        int h = duration / 60;
        int min = duration % 60;
        if (h >= 2400) { // weeks
            int div = 24 * 7;
            int weeks = h / div;
            int days = (h % div) / 24;

            return weeks + ctx.getResources().getString(R.string.sleep_duration_week) +
                    " " + days + ctx.getResources().getString(R.string.sleep_duration_day);
        } else if (h >= 24) { // days
            int days = (h / 24);
            int hours = h % 24;

            return days + ctx.getResources().getString(R.string.sleep_duration_day) +
                    " " + hours + ctx.getResources().getString(R.string.sleep_duration_hour);
        } else { // hours
            return h + ctx.getResources().getString(R.string.sleep_duration_hour) +
                    " " + min + ctx.getResources().getString(R.string.sleep_duration_minute);
        }
    }

    public static String formatWeekdayLetter(Date date) {
        return new SimpleDateFormat("EEEEE", Locale.getDefault()).format(date);
    }

    /**
     * Moves the current date to dayOfWeek within the same week, so it expects Calendar constants
     * such as Calendar.MONDAY.
     */
    public static String getWeekdayLetter(int dayOfWeek) {
        final Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.DAY_OF_WEEK, dayOfWeek);

        return formatWeekdayLetter(calendar.getTime());
    }

    public static String formatPercent(double value) {
        final NumberFormat percentInstance = NumberFormat.getPercentInstance();
        // Rounds to a whole percent, e.g. 0.256 gives 26%.
        percentInstance.setMaximumFractionDigits(0);

        return percentInstance.format(value);
    }

    public static String formatTwoDigits(@NonNull CalendarDate date) {
        // Pads the day of month to two digits, e.g. 5 becomes 05.
        return String.format(Locale.getDefault(), "%02d", date.day);
    }

    /**
     * Get the first two letters of the short day name.
     * @param calendarDate the day for which to get the name.
     * @return day name, e.g. "We"
     */
    public static String getShortDayName(@NonNull CalendarDate calendarDate) {
        String dayName = calendarDate.toCalendar().getDisplayName(Calendar.DAY_OF_WEEK, Calendar.SHORT, Locale.getDefault());
        // Names shorter than two characters are returned whole, avoiding an out-of-range
        // substring.
        if (dayName.length() > 1) {
            return dayName.substring(0, 2);
        } else {
            return dayName;
        }
    }
}
