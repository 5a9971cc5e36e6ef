/*
 * Tests BirthdayUtils against a fixed today, so the results do not depend on the clock. It covers
 * the boundary day for two age arguments, the mapping in getMinAge, and birthdays counted as
 * missing.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The birthday a user enters must make them at least 16 (or 13 where the limit is lower). */
public class BirthdayUtilsTest {

    private static Calendar today() {
        return new GregorianCalendar(2026, Calendar.DECEMBER, 15);
    }

    @Test
    public void checksTheAgeAgainstTheLimitOfTheCountry() {
        // A birthday exactly 16 years before today passes, and one a day later fails.
        assertTrue(BirthdayUtils.isOldEnough(new GregorianCalendar(2010, Calendar.DECEMBER, 15), 16, today()));
        assertFalse(BirthdayUtils.isOldEnough(new GregorianCalendar(2010, Calendar.DECEMBER, 16), 16, today()));
        // With 14 as the argument, a birthday exactly 13 years back passes, and the next day
        // fails.
        assertTrue(BirthdayUtils.isOldEnough(new GregorianCalendar(2013, Calendar.DECEMBER, 15), 14, today()));
        assertFalse(BirthdayUtils.isOldEnough(new GregorianCalendar(2013, Calendar.DECEMBER, 16), 14, today()));
        assertEquals(16, BirthdayUtils.getMinAge(18));
        assertEquals(13, BirthdayUtils.getMinAge(13));
    }

    @Test
    public void noBirthdayIsNeverOldEnough() {
        assertFalse(BirthdayUtils.isOldEnough(null, 16, today()));
        Calendar unset = Calendar.getInstance();
        unset.setTimeInMillis(0);
        // A calendar at epoch time 0 counts as no birthday and fails, even though it lies far more
        // than 16 years back.
        assertFalse(BirthdayUtils.isOldEnough(unset, 16, today()));
    }
}
