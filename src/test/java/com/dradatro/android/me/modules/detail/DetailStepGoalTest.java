/*
 * Drives the step-goal dialog from two entry points. Both tests start a fresh process, set user 10
 * and create that user's daily sessions before any screen opens. The first test opens the steps
 * detail's day page and polls until its goal view exists. It then moves the dialog's seek bar and
 * confirms, and reads the stored goal back from the content manager. The second test inflates the
 * profile's goal card into a MainActivity, checks its label and taps it. It then waits for the
 * dialog fragment tagged "goal-dialog".
 */
package com.dradatro.android.me.modules.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.profile.goal.GoalClusterView;
import com.dradatro.android.me.states.data.CreateDailySessionsState;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import app.core.DetailActivity;
import app.core.FreshProcess;
import app.core.MainActivity;
import app.core.MeContentProvMgr;
import app.core.TimeFrame;
import app.core.UserSession;

/** From the metric detail: the steps detail's goal view opens the step goal dialog, which stores the goal for the page's day. */
@RunWith(RobolectricTestRunner.class)
public class DetailStepGoalTest {

    @Test
    public void theGoalViewSetsTodaysStepGoal() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The process reset, user id and session creation must come before the activity starts,
        // because the goal is stored on that user's last daily session.
        FreshProcess.start();
        UserSession.getInstance().userId.set(10L);
        new CreateDailySessionsState().initialize(app);
        // as the statistics card opens it, on the day page
        Intent intent = new Intent(app, DetailActivity.class).putExtra("DetailActivity.quantityType", 0)
                .putExtra("DetailActivity.todayOffset", 0).putExtra("DetailActivity.timeFrame", TimeFrame.Day.ordinal());
        DetailActivity detail = Robolectric.buildActivity(DetailActivity.class, intent).setup().get();
        for (int i = 0; i < 50 && detail.findViewById(R.id.fragment_detail_quantity_change_goal) == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        // The main looper has to idle after the click so the dialog is shown before ShadowDialog
        // fetches the latest one.
        detail.findViewById(R.id.fragment_detail_quantity_change_goal).performClick();
        ShadowLooper.idleMainLooper();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((GoalSeekBarWithIndicatorView) dialog.findViewById(R.id.fragment_dialog_set_goal_seekbar)).getGoalSeekBar().setProgress(12000 / 80);
        dialog.findViewById(R.id.fragment_dialog_set_goal_cta).performClick();

        // The goal counts as stored only if it shows up on user 10's last daily session.
        assertEquals(12000, MeContentProvMgr.getInstance(app).getLastDailySession(10L).stepsGoalThreshold);
    }

    /** From the profile: the goal card's frame reads the label the card gives, and a tap opens the goal dialog. */
    @Test
    public void theProfileGoalCardReadsEditGoalAndOpensTheDialog() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        FreshProcess.start();
        UserSession.getInstance().userId.set(10L);
        new CreateDailySessionsState().initialize(app);
        MainActivity host = Robolectric.buildActivity(MainActivity.class, new Intent(app, MainActivity.class)).setup().get();
        ViewGroup content = host.findViewById(android.R.id.content);
        // The card builds its own frame from the host and content parent. The frame is then
        // attached to content so it has a window to click in.
        ViewGroup frame = (ViewGroup) new GoalClusterView("goal", "goal").createView(host, null, null, content, null);
        content.addView(frame);
        // The label is taken to be the frame's last child.
        TextView label = (TextView) frame.getChildAt(frame.getChildCount() - 1);
        // Polls up to about five seconds until the frame has a click listener, because the tap
        // below needs one.
        for (int i = 0; i < 50 && !frame.hasOnClickListeners(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(app.getString(R.string.compact_view_goal_edit), label.getText().toString());
        frame.performClick();
        // Same polling, this time until the fragment manager holds a fragment tagged
        // "goal-dialog".
        for (int i = 0; i < 50 && host.getSupportFragmentManager().findFragmentByTag("goal-dialog") == null; i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }
        assertNotNull(host.getSupportFragmentManager().findFragmentByTag("goal-dialog"));
    }
}
