/*
 * Shows that a notification time stored as text by TimePreference's formatter reads back unchanged
 * after the default locale changes. A missing key or text that does not parse both read as 18:30.
 * A second test shows a StoredProperty over shared preferences reports it exists only once a value
 * has been set.
 */
package com.dradatro.android.common.util.preference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import app.core.SharedPrefStorage;
import app.core.StoredProperty;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Locale;

/**
 * The notification time chosen in the settings is stored as text and read back by
 * the notifications, whatever the device language is by then; a missing or broken value means 18:30.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TimePreferenceTest {

    /**
     * Minutes are not zero-padded, so 19:05 gives "19:5" while 18:30 gives "18:30".
     */
    private static String hourAndMinute(Calendar time) {
        return time.get(Calendar.HOUR_OF_DAY) + ":" + time.get(Calendar.MINUTE);
    }

    @Test
    public void readsTheStoredTimeAfterALanguageChange() {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        Locale locale = Locale.getDefault();
        // The default locale is restored in finally, so a failing assertion cannot leave Japanese
        // in place for later tests.
        try {
            Locale.setDefault(Locale.GERMANY);
            // Written under German rules as 19:05 on 1 January 1970; only the hour and minute are
            // checked.
            prefs.edit().putString("goalTime", TimePreference.formatter().format(new GregorianCalendar(1970, 0, 1, 19, 5).getTime())).commit();
            Locale.setDefault(Locale.JAPAN);
            assertEquals("19:5", hourAndMinute(TimePreference.getDateFor(prefs, "goalTime")));
        } finally {
            Locale.setDefault(locale);
        }
        assertEquals("18:30", hourAndMinute(TimePreference.getDateFor(prefs, "unset")));
        // Text the formatter cannot parse falls back to 18:30, the same as a key that was never
        // written.
        prefs.edit().putString("broken", "halb acht").commit();
        assertEquals("18:30", hourAndMinute(TimePreference.getDateFor(prefs, "broken")));
    }

    @Test
    public void aStoredPropertyExistsOnlyOnceSaved() {
        SharedPrefStorage storage = new SharedPrefStorage(RuntimeEnvironment.getApplication());
        // The storage is handed over through a supplier, and the empty string is the default
        // value.
        StoredProperty<String> property = new StoredProperty<>(String.class, "goalName", "", () -> storage);
        // A new property reports that it does not exist until setValue has stored a value.
        assertFalse(property.exists());
        property.setValue("walk", false);
        assertTrue(property.exists());
    }
}
