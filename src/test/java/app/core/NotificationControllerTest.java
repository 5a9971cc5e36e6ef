/*
 * Checks two notification decisions under Robolectric. The first test creates today's session for
 * user 34, pushes its steps over the goal and runs the sync's NotificationCheckerState twice; the
 * second run must not post a second notification. The second test stores battery levels through
 * OrbitPreferences and asks BatteryLowNotification after each prepare.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.me.states.data.NotificationCheckerState;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** Once today's steps cross the goal, the background sync's notification check posts "goal reached", once. */
@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    @Test
    public void postsTheGoalReachedNotificationOnce() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Called before the user id is set, so the session below belongs to user 34.
        FreshProcess.start();
        UserSession.getInstance().userId.set(34L);
        new CreateDailySessionsState().initialize(app);
        // The last daily session of user 34, the one the state just created.
        SessionColumns.DailySession today = MeContentProvMgr.getInstance(app).getLastDailySession(34L);
        // Goal plus 100, e.g. a 10,000 goal gives 10,100 steps, just over the threshold.
        today.steps = today.stepsGoalThreshold + 100;
        // Saved so the notification check reads the new step count from storage.
        today.save(app);

        new NotificationCheckerState(true).initialize(app);
        // A second check of the same day must not post again.
        new NotificationCheckerState(true).initialize(app);

        List<Notification> shown = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(app.getString(R.string.step_goal_reached_title), shadowOf(shown.get(0)).getContentTitle().toString());
    }

    /** The stored battery level is already mapped (30 % is a band at 50 %); below 20 it is low. */
    @Test
    public void batteryLowReadsTheStoredLevelAsMapped() {
        Application app = RuntimeEnvironment.getApplication();
        BatteryLowNotification notification = new BatteryLowNotification(app);
        OrbitPreferences.getInstance(app).setBatteryLevel(30);
        // prepare reads the stored level again, so it must run after each setBatteryLevel and
        // before shouldNotify.
        notification.prepare();
        assertFalse(notification.shouldNotify());
        // 12 is below 20, so the notification is now due.
        OrbitPreferences.getInstance(app).setBatteryLevel(12);
        notification.prepare();
        assertTrue(notification.shouldNotify());
    }
}
