/*
 * Gives the device's current offset from UTC in minutes, with daylight saving applied at the
 * present instant. The default zone's offset in milliseconds is divided by 60000, so 19800000 ms
 * for UTC+5:30 gives 330; zones west of UTC give negative values.
 */
package app.core;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.TimeZone;

public final class TimeZoneUtils
{

    private static final int computeOffsetMinutes()
    {
        TimeZone zone = TimeZone.getDefault();
        Calendar cal = GregorianCalendar.getInstance(zone);
        Preconditions.checkExpressionValueIsNotNull(cal, "cal");
        return zone.getOffset(cal.getTimeInMillis()) / 60000;
    }

    public static final int getTimezoneOffsetMinutes()
    {
        return TimeZoneUtils.computeOffsetMinutes();
    }
}
