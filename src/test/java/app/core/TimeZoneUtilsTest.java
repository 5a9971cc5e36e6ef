package app.core;

import static org.junit.Assert.assertEquals;

import org.junit.After;
import org.junit.Test;

import java.util.Calendar;
import java.util.TimeZone;

/**
 * The offset a time zone sample carries (TimezoneAttributes) is the device zone's offset
 * now, in minutes, daylight saving included.
 */
public class TimeZoneUtilsTest {

    private final TimeZone original = TimeZone.getDefault();

    @After
    public void restore() {
        TimeZone.setDefault(original);
    }

    @Test
    public void givesTheCurrentOffsetOfTheDeviceZoneInMinutes() {
        TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
        assertEquals(330, TimeZoneUtils.getTimezoneOffsetMinutes());
        TimeZone.setDefault(TimeZone.getTimeZone("America/St_Johns"));
        assertEquals(TimeZone.getDefault().inDaylightTime(Calendar.getInstance().getTime()) ? -150 : -210,
                TimeZoneUtils.getTimezoneOffsetMinutes());
    }
}
