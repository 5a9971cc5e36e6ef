/*
 * Builds SimpleDateFormats for short month-and-day dates, with or without a weekday. On API 18 and
 * above the pattern is the platform's best fit for the configuration locale, and below that it is
 * read from a string resource. If the pattern is rejected with IllegalArgumentException, the error
 * is logged and the skeleton itself is used as the pattern.
 */
package app.core;

import android.content.Context;
import android.os.Build;
import android.text.format.DateFormat;

import java.text.SimpleDateFormat;

public class DateFormatFactory {

    public static SimpleDateFormat createWeekdayMonthDayFormat(Context context) {
        try {
            // The resulting SimpleDateFormat formats with the default locale, not the
            // configuration locale used to pick the pattern.
            return new SimpleDateFormat(Build.VERSION.SDK_INT >= 18 ? DateFormat.getBestDateTimePattern(context.getResources().getConfiguration().locale, "EE, MMM dd") : context.getString(AppResources.Strings.weekdayMonthDayPattern));
        } catch (IllegalArgumentException e) {
            Logger.error("SimpleDateFormatFactory", "createWeekdayMonthDay", e);
            return new SimpleDateFormat("EE, MMM dd");
        }
    }

    public static SimpleDateFormat createMonthDayFormat(Context context) {
        try {
            return new SimpleDateFormat(Build.VERSION.SDK_INT >= 18 ? DateFormat.getBestDateTimePattern(context.getResources().getConfiguration().locale, "MMM dd") : context.getString(AppResources.Strings.monthDayPattern));
        } catch (IllegalArgumentException e) {
            Logger.error("SimpleDateFormatFactory", "createMonthDay", e);
            return new SimpleDateFormat("MMM dd");
        }
    }
}
