/*
 * Formats an epoch-millisecond timestamp as a UTC "yyyy-MM-dd HH:mm" string, so 0 gives
 * "1970-01-01 00:00".
 */
package app.core;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

@SuppressWarnings("WeakerAccess")
public class UtcDateFormatter {
    protected static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);

    public static String formatUtc(long timestamp) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("UTC"));
        calendar.setTimeInMillis(timestamp);
        // The output zone comes from the formatter's own time zone, not from the calendar, so it
        // is set to UTC here.
        dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
        return dateFormat.format(calendar.getTime());
    }
}
