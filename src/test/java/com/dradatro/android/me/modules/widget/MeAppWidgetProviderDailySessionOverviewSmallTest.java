/*
 * Checks that the small daily-session widget shows today's step count. After
 * CreateDailySessionsState runs, the widget created through the shadow AppWidgetManager must show
 * "0". After today's session is saved with 5432 steps and UpdateAppWidgetState runs, it must show
 * "5,432". The provider updates in the background, so shownAfterUpdate polls the widget's view
 * until the expected text appears or its attempts run out.
 */
package com.dradatro.android.me.modules.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.me.states.util.UpdateAppWidgetState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowLooper;

import app.core.FreshProcess;
import app.core.MeContentProvMgr;
import app.core.Midnight;
import app.core.SessionColumns;
import app.core.UserSession;

/** Screen 26: after a sync the small home-screen widget shows today's steps. */
@RunWith(RobolectricTestRunner.class)
public class MeAppWidgetProviderDailySessionOverviewSmallTest {

    @Test
    public void showsTodaysStepsAfterTheSync() throws Exception {
        Midnight.waitIfNear();
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(26L);
        new CreateDailySessionsState().initialize(app);
        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        int widgetId = widgets.createWidget(MeAppWidgetProviderDailySessionOverviewSmall.class, R.layout.widget_daily_session_overview_small);
        // This first read also proves the widget exists and shows the starting zero before any
        // steps are stored.
        assertEquals("0", shownAfterUpdate(widgets, widgetId, "0"));

        // Saving the edited last daily session of user 26 is how the steps reach the content
        // provider that the widget update reads.
        SessionColumns.DailySession today = MeContentProvMgr.getInstance(app).getLastDailySession(26L);
        today.steps = 5432;
        today.save(app);
        new UpdateAppWidgetState().initialize(app);

        // 5432 steps are expected as "5,432", with a grouping comma.
        assertEquals("5,432", shownAfterUpdate(widgets, widgetId, "5,432"));
    }

    /** The widget's value once the update the provider runs in the background reached it. */
    private static String shownAfterUpdate(ShadowAppWidgetManager widgets, int widgetId, String expected) throws InterruptedException {
        String shown = null;
        // Up to 100 rounds of 20 ms, about two seconds, ending early once the text matches. On a
        // timeout it returns the last text seen, or null if the value view is missing, so the
        // caller's assertEquals reports what was actually shown.
        for (int i = 0; i < 100 && !expected.equals(shown); i++) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
            TextView value = widgets.getViewFor(widgetId).findViewById(R.id.widget_daily_session_overview_small_value);
            shown = value == null ? null : value.getText().toString();
        }
        return shown;
    }
}
