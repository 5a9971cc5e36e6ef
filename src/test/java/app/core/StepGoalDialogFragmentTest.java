package app.core;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v7.app.AppCompatActivity;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * Screen 12: the step goal dialog that the profile's goal card opens stores the chosen goal in
 * today's session, one seek bar position being 80 steps (shown here over a plain screen: the profile tab's host needs the data binding mapper).
 */
@RunWith(RobolectricTestRunner.class)
public class StepGoalDialogFragmentTest {

    @Test
    public void storesTheChosenGoalInTodaysSession() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(12L);
        new CreateDailySessionsState().initialize(app);
        SessionColumns.DailySession today = MeContentProvMgr.getInstance(app).getLastDailySession(12L);
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();

        StepGoalDialogFragment dialog = StepGoalDialogFragment.newInstance(today.rowId);
        dialog.show(host.getSupportFragmentManager(), "goal-dialog");
        ShadowLooper.idleMainLooper();
        ((GoalSeekBarWithIndicatorView) dialog.getDialog().findViewById(R.id.fragment_dialog_set_goal_seekbar)).getGoalSeekBar().setProgress(10000 / 80);
        dialog.getDialog().findViewById(R.id.fragment_dialog_set_goal_cta).performClick();

        assertEquals(10000, MeContentProvMgr.getInstance(app).getLastDailySession(12L).stepsGoalThreshold);
    }
}
