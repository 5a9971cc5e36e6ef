package com.dradatro.android.me.modules.settings;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.support.v7.preference.PreferenceFragmentCompat;

import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import app.core.FreshProcess;
import app.core.MainActivity;
import app.core.UserSession;

/** Screen 17: without a wearable the notification settings offer "goal reached" and leave out the wearable's reminders. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPreferenceFragmentTest {

    @Test
    public void offersThePhoneNotificationsWithoutAWearable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(17L);

        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showFragment", NotificationsPreferenceFragment.class.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");

        assertTrue(screen.findPreference(app.getString(R.string.pref_key_notification_show_step_goal_reached)).isEnabled());
        assertTrue(screen.findPreference(app.getString(R.string.pref_key_notification_show_weekly_summary)).isEnabled());
        assertNull(screen.findPreference(app.getString(R.string.pref_key_notification_show_no_orbit_sync)));
        assertNull(screen.findPreference(app.getString(R.string.pref_key_notification_show_sleep_mode_still_on_reminder)));
    }
}
