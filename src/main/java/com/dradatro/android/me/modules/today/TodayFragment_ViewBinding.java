/*
 * Connects the Today fragment's fields to the views of an inflated layout. The constructor finds
 * each required child of the given root by resource id, casts it to the field's declared class and
 * stores it on the fragment. unbind() later sets every one of those fields back to null. Each
 * instance serves one fragment, and it can be unbound only once.
 */
package com.dradatro.android.me.modules.today;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.TodaySyncStateView;

import app.core.DayBackgroundView;
import app.core.RoundedTextView;
import app.core.StreakGraphView;

public class TodayFragment_ViewBinding implements Unbinder {
    /**
     * This is the fragment whose fields were filled. It is set back to null by unbind(), and that
     * null is how a second unbind() call is detected.
     */
    private TodayFragment boundFragment;

    /**
     * Each lookup uses ButterKnife's Utils.findRequiredViewAsType, which throws when the id is not
     * under the root view or the view is not an instance of the class given. The quoted string
     * names the field in that error message.
     */
    @UiThread
    public TodayFragment_ViewBinding(TodayFragment todayFragment, View view) {
        this.boundFragment = todayFragment;
        todayFragment.toolbar = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_toolbar, "field 'toolbar'", Toolbar.class);
        todayFragment.tvDayOverviewSteps = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_steps, "field 'tvDayOverviewSteps'", TextView.class);
        todayFragment.tvDayOverviewStepsUntilGoal = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_steps_until_goal, "field 'tvDayOverviewStepsUntilGoal'", TextView.class);
        todayFragment.tvDayOverviewBackground = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_background, "field 'tvDayOverviewBackground'", DayBackgroundView.class);
        todayFragment.tvDayOverviewCalories = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_calories, "field 'tvDayOverviewCalories'", TextView.class);
        todayFragment.tvDayOverviewActiveMinutes = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_active_minutes, "field 'tvDayOverviewActiveMinutes'", TextView.class);
        todayFragment.tvDayOverviewDistanceLabel = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_distance_label, "field 'tvDayOverviewDistanceLabel'", TextView.class);
        todayFragment.tvDayOverviewDistance = Utils.findRequiredViewAsType(view, R.id.fragment_today_day_overview_distance, "field 'tvDayOverviewDistance'", TextView.class);
        todayFragment.weekOverview = Utils.findRequiredViewAsType(view, R.id.fragment_today_week_overview, "field 'weekOverview'", StreakGraphView.class);
        todayFragment.syncStateView = Utils.findRequiredViewAsType(view, R.id.fragment_today_sync_state, "field 'syncStateView'", TodaySyncStateView.class);
        todayFragment.planProgressInfo = Utils.findRequiredViewAsType(view, R.id.fragment_today_plan_progress_info, "field 'planProgressInfo'", RoundedTextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The fragment is read into a local first, because the field is set to null before the
        // views are released.
        TodayFragment todayFragment = this.boundFragment;
        if (todayFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.boundFragment = null;
        // Nulling each field means the fragment no longer holds the old view tree after its views
        // are destroyed. Any code that touches these fields after this point sees null.
        todayFragment.toolbar = null;
        todayFragment.tvDayOverviewSteps = null;
        todayFragment.tvDayOverviewStepsUntilGoal = null;
        todayFragment.tvDayOverviewBackground = null;
        todayFragment.tvDayOverviewCalories = null;
        todayFragment.tvDayOverviewActiveMinutes = null;
        todayFragment.tvDayOverviewDistanceLabel = null;
        todayFragment.tvDayOverviewDistance = null;
        todayFragment.weekOverview = null;
        todayFragment.syncStateView = null;
        todayFragment.planProgressInfo = null;
    }
}
