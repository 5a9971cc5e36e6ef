/*
 * Exercises the settings flow of MainActivity and the terms screen under Robolectric. Most tests
 * reset process state with FreshProcess.start(), set a user id on the UserSession singleton, build
 * MainActivity and act through the fragment tagged "f", which the host replaces as rows open their
 * pages. Results are read from shared singletons and shadows: UserSession fields, the shadow
 * AlarmManager's scheduled alarms and the plan content provider. Because these singletons outlive
 * a single test, the @After hook restores the metric unit system, and the upload test resets
 * hubsUrl in a finally block.
 */
package com.dradatro.android.me.modules.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.preference.ListPreference;
import android.support.v7.preference.PreferenceFragmentCompat;
import android.widget.TextView;

import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.plan.view.NoActivePlanSettingsFragment;
import com.dradatro.android.me.services.sync.BackgroundSyncIntentService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLooper;

import app.core.CalendarDate;
import app.core.FreshProcess;
import app.core.InstanceHolder;
import app.core.MainActivity;
import app.core.PlanContentProviderManager;
import app.core.TermsActivity;
import app.core.UserSession;

/** Settings: the host opens them, a row opens its page through the host, and the terms open. */
@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {

    @After
    public void metricAgain() {
        // UserSession outlives each test, so the imperial value set by the units test could
        // otherwise carry over into later tests.
        UserSession.getInstance().unitSystem.set(UserSession.UNIT_SYSTEM_METRIC);
    }

    @Test
    public void theUnitsRowSetsTheUsersUnits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(17L);
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");

        // The click makes the host replace its "f" fragment with the units page, which is why the
        // same tag is queried again after idling.
        screen.findPreference(app.getString(R.string.pref_key_units)).performClick();
        ShadowLooper.idleMainLooper();
        PreferenceFragmentCompat units = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");
        assertTrue(units instanceof UnitsPreferenceFragment);
        ((ListPreference) units.findPreference(app.getString(R.string.pref_key_unit_system))).setValue("2");
        // Back pops the units page, so the host returns to PhoneEntryPreferenceFragment, as the
        // next assertion checks.
        settings.onBackPressed();
        ShadowLooper.idleMainLooper();

        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f") instanceof PhoneEntryPreferenceFragment);
        assertEquals(UserSession.UNIT_SYSTEM_IMPERIAL, (int) UserSession.getInstance().unitSystem.get());
    }

    /** The terms page holds a CtaLayout (its empty state), which binds its content through the data binding mapper. */
    @Test
    public void theTermsOpen() {
        Application app = RuntimeEnvironment.getApplication();
        TermsActivity terms = Robolectric.buildActivity(TermsActivity.class, new Intent(app, TermsActivity.class)).setup().get();

        // A non-null view shows that the terms fragment inflated its layout, including the bound
        // empty state, without throwing.
        assertNotNull(terms.getSupportFragmentManager().findFragmentByTag("terms").getView());
    }

    /** Developer tools: "Start a background sync" is an on/off row; on, the background sync is due a minute ahead. */
    @Test
    public void theBackgroundSyncRowSyncsEveryMinute() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)
                .putExtra("showFragment", DeveloperPreferenceFragment.class.getName())).setup().get();
        PreferenceFragmentCompat screen = (PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f");

        // Read before the click, so the alarm's trigger time minus this value is the delay that
        // the row scheduled.
        long clicked = SystemClock.elapsedRealtime();
        screen.findPreference(app.getString(R.string.pref_key_developer_trigger_bg_sync)).performClick();

        long due = 0;
        // Each alarm's PendingIntent is unpacked to its saved Intent. The last alarm addressed to
        // BackgroundSyncIntentService wins, and if none is found, due stays 0 and the assertion
        // fails.
        for (ShadowAlarmManager.ScheduledAlarm alarm : Shadows.shadowOf((AlarmManager) app.getSystemService(Application.ALARM_SERVICE)).getScheduledAlarms()) {
            Intent intent = Shadows.shadowOf(alarm.operation).getSavedIntent();
            if (intent.getComponent() != null && intent.getComponent().getClassName().equals(BackgroundSyncIntentService.class.getName())) {
                due = alarm.getTriggerAtMs();
            }
        }
        // Integer division to whole seconds absorbs the milliseconds between reading the clock and
        // scheduling. For example, a trigger 60 000 ms after the click gives 60.
        assertEquals(60, (due - clicked) / 1000);
    }

    /** Profile edits whose upload fails when the settings are left stay unsaved, so a later pause uploads them again. */
    @Test
    public void aFailedProfileUploadKeepsTheEdits() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        InstanceHolder.getInstance().hubsUrl.set("http://127.0.0.1:1"); // no backend answers there
        try {
            UserSession user = UserSession.getInstance();
            user.userId.set(17L);
            ActivityController<MainActivity> settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup();
            // The edit comes after setup(), so it is a pending change that the pause below tries
            // to upload.
            user.firstName.set("Eva");

            // Pausing the activity is the step that leaves the settings and starts the profile
            // upload.
            settings.pause();
            for (int i = 0; i < 20; i++) { // the upload's failure comes back through the main looper
                Thread.sleep(50);
                ShadowLooper.idleMainLooper();
            }

            assertTrue(user.hasUnsavedChanges());
        } finally {
            // Runs even when the test fails, so later tests in the same process get hubsUrl reset
            // to the empty string.
            InstanceHolder.getInstance().hubsUrl.set("");
        }
    }

    /** With a plan running, the training plan page's stop button quits it and shows the page without a plan. */
    @Test
    public void theStopButtonQuitsTheRunningPlan() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(17L);
        PlanContentProviderManager plans = PlanContentProviderManager.getInstance(app);
        // Loads the plan definitions that the training plan status started below refers to.
        plans.initPlansFromJson(app);
        TrainingPlanAssessment.Row assessment = new TrainingPlanAssessment.Row();
        assessment.userId = "17";
        assessment.createdAt = 1L;
        plans.insertAssessment(assessment);
        // The status ties user 17 to the assessment just inserted, read back to obtain its
        // generated _id, starting today.
        plans.startTrainingPlanStatus(17L, 1L, plans.getLatestAssessment(17L)._id, CalendarDate.today());
        MainActivity settings = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ((PreferenceFragmentCompat) settings.getSupportFragmentManager().findFragmentByTag("f")).findPreference(app.getString(R.string.pref_key_plans)).performClick();
        TextView title = null;
        // Polls at most 100 times, 20 ms apart, which is about two seconds. It stops as soon as
        // the title view exists and has text.
        for (int i = 0; i < 100 && (title == null || title.length() == 0); i++) { // the plan loads off the main thread
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            title = settings.findViewById(R.id.fragment_active_plan_title);
        }

        settings.findViewById(R.id.fragment_active_plan_stop_button).performClick();
        ShadowLooper.idleMainLooper();

        // null here means user 17 has no running plan left.
        assertNull(plans.getActiveTrainingPlanStatus(17L));
        assertTrue(settings.getSupportFragmentManager().findFragmentByTag("f") instanceof NoActivePlanSettingsFragment);
    }
}
