/*
 * Tests NotificationTimes' two rules: whether a time falls in a window around a goal time, and a
 * per-id record of when a notification was last shown, kept in the default shared preferences. The
 * window test pins the default time zone so the local hour is noon, then restores it. The record
 * test marks, reads, backdates and clears id 3 while id 4 stays unmarked.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.TimeZone;

/** A local notification shows in its time window and once a day (StepGoalProgressNotification, SleepLogNotification). */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class NotificationTimesTest {

    /**
     * Returns a new Calendar for now plus the given minutes (negative for the past), read in
     * whatever default zone is set at the call, so the zone switch below applies to it.
     */
    private static Calendar inMinutes(int minutes) {
        Calendar time = Calendar.getInstance();
        time.add(Calendar.MINUTE, minutes);
        return time;
    }

    @Test
    public void showsOnlyInsideTheWindowAroundTheGoalTime() {
        // the window lies on today's date: run it at local noon, far from midnight
        TimeZone zone = TimeZone.getDefault();
        // Hours to add to UTC so that local time is noon: a UTC hour of 9 gives 3 and "GMT+03:00",
        // a UTC hour of 20 gives -8 and "GMT-08:00"; %+03d always writes the sign and two digits,
        // and the range -11 to +12 stays within valid GMT offsets.
        int offset = 12 - Calendar.getInstance(TimeZone.getTimeZone("UTC")).get(Calendar.HOUR_OF_DAY);
        TimeZone.setDefault(TimeZone.getTimeZone(String.format("GMT%+03d:00", offset)));
        try {
            // With bounds 15 and 45, ten minutes ahead and forty minutes back count as inside
            // while fifty minutes back does not; a null time is reported outside rather than
            // throwing.
            assertTrue(NotificationTimes.isWithinWindow(inMinutes(10), 15, 45));
            assertTrue(NotificationTimes.isWithinWindow(inMinutes(-40), 15, 45));
            assertFalse(NotificationTimes.isWithinWindow(inMinutes(-50), 15, 45));
            assertFalse(NotificationTimes.isWithinWindow(null, 15, 45));
        } finally {
            // Restoring the zone keeps the noon offset from leaking into later tests that read the
            // default zone.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void remembersANotificationShownToday() {
        Context context = RuntimeEnvironment.getApplication();
        assertFalse(NotificationTimes.wasShownToday(context, 3));
        NotificationTimes.markNotificationShown(context, 3);
        assertTrue(NotificationTimes.wasShownToday(context, 3));
        assertFalse(NotificationTimes.wasShownToday(context, 4));

        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        // Writes the stored time straight under the preference key "notification_shown_3", which
        // the asserts below expect getNotificationShownTime to read back: a time a year ago is
        // kept and returned but no longer counts as shown today.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putLong("notification_shown_3", lastYear.getTimeInMillis()).commit();
        assertFalse(NotificationTimes.wasShownToday(context, 3));
        assertEquals(lastYear.getTimeInMillis(), NotificationTimes.getNotificationShownTime(context, 3).getTimeInMillis());

        NotificationTimes.clearNotificationShown(context, 3);
        assertNull(NotificationTimes.getNotificationShownTime(context, 3));
    }
}
