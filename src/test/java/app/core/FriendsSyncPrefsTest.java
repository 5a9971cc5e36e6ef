package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The Robolectric set-up: first-commit code reads back what it wrote to the default preferences. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FriendsSyncPrefsTest {

    @Test
    public void storesFriendsSyncTimesInDefaultPreferences() {
        FriendsSyncPrefs prefs = FriendsSyncPrefs.getInstance(RuntimeEnvironment.getApplication());
        assertEquals(0L, prefs.getUpdatedAt());
        prefs.setUpdatedAt(1234L);
        assertEquals(1234L, prefs.getUpdatedAt());
    }
}
