/*
 * Drives the notification settings pages inside MainActivity under Robolectric. Each test resets
 * process state with FreshProcess.start(), sets user 17 and opens MainActivity with the
 * "showFragment" extra naming the page class. It then idles the main looper and fetches the shown
 * PreferenceFragmentCompat by its "f" tag. The first test checks which rows exist and are enabled.
 * The second clicks the reminder time row, sets the TimePicker inside the resulting preference
 * dialog (found by the private timePicker helper) and compares the stored service value with the
 * locale's formatting of 07:30.
 */
package com.dradatro.android.me.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.text.format.DateFormat;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TimePicker;

import com.dradatro.android.me.lite.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.GregorianCalendar;

import app.core.FreshProcess;
import app.core.MainActivity;
import app.core.ServiceHolder;
import app.core.UserSession;

/** Screen 17: without a wearable the notification settings offer "goal reached" and leave out the wearable's reminders. */
@RunWith(RobolectricTestRunner.class)
public class NotificationsPreferenceFragmentTest {

    @Test
    public void offersThePhoneNotificationsWithoutAWearable() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        // Set before the activity is built, so the page's setup already sees user 17.
        UserSession.getInstance().userId.set(17L);

        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showFragment", NotificationsPreferenceFragment.class.getName())).setup().get();
        // Idling runs queued main-thread work, such as a pending fragment transaction, before the
        // page is looked up by its tag.
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");

        assertTrue(screen.findPreference(app.getString(R.string.pref_key_notification_show_step_goal_reached)).isEnabled());
        assertTrue(screen.findPreference(app.getString(R.string.pref_key_notification_show_weekly_summary)).isEnabled());
        // The assertion is null rather than not-enabled: the wearable-only rows are absent from
        // the page.
        assertNull(screen.findPreference(app.getString(R.string.pref_key_notification_show_no_orbit_sync)));
        assertNull(screen.findPreference(app.getString(R.string.pref_key_notification_show_sleep_mode_still_on_reminder)));
    }

    /** The reminder time picked on the step goal progress page is the one kept. */
    @Test
    public void keepsThePickedStepGoalReminderTime() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(17L);

        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showFragment", NotificationsStepGoalProgressPreferenceFragment.class.getName())).setup().get();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");
        // Clicking a dialog preference makes the page show a DialogFragment under the support
        // library's fixed tag, which is looked up after the looper is idled.
        screen.findPreference(app.getString(R.string.pref_key_notification_step_goal_progress_time)).performClick();
        ShadowLooper.idleMainLooper();
        AlertDialog dialog = (AlertDialog) ((DialogFragment) screen.getFragmentManager()
                .findFragmentByTag("android.support.v7.preference.PreferenceFragment.DIALOG")).getDialog();
        // The TimePicker is found by walking the dialog's decor view rather than by an id.
        TimePicker picker = timePicker(dialog.getWindow().getDecorView());
        picker.setCurrentHour(7);
        picker.setCurrentMinute(30);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // The expected text uses the same locale-dependent DateFormat, so the test holds under
        // 12-hour and 24-hour formats. The calendar only contributes hour 7 and minute 30.
        String picked = DateFormat.getTimeFormat(app).format(new GregorianCalendar(2020, 0, 1, 7, 30).getTime());
        assertEquals(picked, ServiceHolder.getService().notificationStepGoalProgressTime.get());
    }

    /**
     * Depth-first search. It returns the view itself when it is a TimePicker, otherwise the first
     * match among its children in order. It returns null when nothing matches, including for a
     * leaf that is not a ViewGroup, where the loop condition fails at once.
     */
    private static TimePicker timePicker(View view) {
        if (view instanceof TimePicker) {
            return (TimePicker) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TimePicker picker = timePicker(((ViewGroup) view).getChildAt(i));
            if (picker != null) {
                return picker;
            }
        }
        return null;
    }
}
