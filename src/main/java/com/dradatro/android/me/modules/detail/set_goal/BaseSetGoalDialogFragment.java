/*
 * Bottom-sheet dialog for choosing a daily-session goal on a seek bar whose positions are goal
 * values divided by a step size that subclasses can change. onCreate reads the session id from the
 * arguments set by putGoalId and prepares a color animator. setupDialog binds the views, scales
 * the subclass's zones and seeds the bar from the stored goal and a recent average. Each progress
 * change converts the position back to a goal value, zone changes update and fade the info text,
 * and the set button writes the goal to the content provider, dismisses the dialog and reports to
 * any target fragment.
 */
package com.dradatro.android.me.modules.detail.set_goal;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import android.support.design.widget.BottomSheetDialogFragment;
import com.dradatro.android.contentProvider.sample.SampleFacade;
import com.dradatro.android.me.event.MeSyncStatus;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView;

import java.util.Iterator;
import java.util.List;

import app.core.FormatUtils;
import app.core.GoalAnimatorUpdateListener;
import app.core.MeContentProvMgr;
import app.core.MeUtils;
import app.core.MetricDefaults;
import app.core.ServiceHolder;
import app.core.SessionColumns;
import app.core.TrackingReporterProvider;
import app.core.ZoneSeekBar;

public abstract class BaseSetGoalDialogFragment extends BottomSheetDialogFragment implements ZoneSeekBar.OnGoalChangeListener, ZoneSeekBar.OnZoneChangeListener {
    /**
     * Animates the info text color between ARGB integers; one instance is reused for every zone
     * change.
     */
    private ValueAnimator colorAnimator;
    @BindView(R.id.fragment_dialog_set_goal_seekbar)
    GoalSeekBarWithIndicatorView goalSeekBarWithIndicatorView;
    @BindView(R.id.fragment_dialog_set_goal_header)
    TextView headerTextView;
    @BindView(R.id.fragment_dialog_set_goal_info)
    TextView infoTextView;
    /**
     * Row id of the daily session whose goal column is read and updated, taken from the arguments
     * written by putGoalId.
     */
    private long dailySessionId;
    /**
     * Goal in real units from the latest progress callback, not in seek-bar steps; applyGoal saves
     * and reports this value.
     */
    private int selectedGoal;
    @BindView(R.id.fragment_dialog_set_goal_value)
    TextView valueTextView;

    /**
     * Must run before the fragment is created, because onCreate calls getLong on getArguments()
     * with no null check.
     */
    public static void putGoalId(BaseSetGoalDialogFragment baseSetGoalDialogFragment, long dailySessionId) {
        Bundle bundle = new Bundle();
        bundle.putLong("dailySessionId", dailySessionId);
        baseSetGoalDialogFragment.setArguments(bundle);
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        this.dailySessionId = getArguments().getLong("dailySessionId");
        // The start value is a placeholder, since animateInfoTextColor replaces both ends before
        // each start. ArgbEvaluator blends each color channel instead of interpolating the packed
        // int.
        this.colorAnimator = ValueAnimator.ofInt(new int[]{0});
        this.colorAnimator.setEvaluator(new ArgbEvaluator());
        this.colorAnimator.addUpdateListener(new GoalAnimatorUpdateListener(this));
    }

    private void updateInfoTextColor(ValueAnimator valueAnimator) {
        this.infoTextView.setTextColor(((Integer) valueAnimator.getAnimatedValue()).intValue());
    }

    @Override
    public void setupDialog(Dialog dialog, int style) {
        super.setupDialog(dialog, style);
        View contentView = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_set_goal, null);
        ButterKnife.bind(this, contentView);
        this.headerTextView.setText(getHeaderText());
        this.goalSeekBarWithIndicatorView.setOnZoneChanged(this);
        this.goalSeekBarWithIndicatorView.setOnGoalSeekBarChanged(this);
        List<ZoneSeekBar.Zone> zones = getRanges();
        // Converts each zone from goal units to seek-bar steps by integer division, so with step
        // 1000 a zone of 2500 to 5000 becomes 2 to 5. The Zone objects are changed in place, so a
        // list reused between calls would be divided again.
        Iterator<ZoneSeekBar.Zone> it = zones.iterator();
        while (it.hasNext()) {
            ZoneSeekBar.Zone zone = it.next();
            zone.setMin(zone.getMin() / getStepSize());
            zone.setMax(zone.getMax() / getStepSize());
        }
        this.goalSeekBarWithIndicatorView.getGoalSeekBar().setZones(zones);
        this.goalSeekBarWithIndicatorView.getGoalSeekBar().setMax(getMaxGoal());
        // Rounds the average to the nearest step: an average of 7650 with step 1000 gives position
        // 8.
        this.goalSeekBarWithIndicatorView.setAverage((int) Math.round(getAverage() / ((double) getStepSize())));
        // A stored goal is truncated to whole steps. When no usable activity exists, queryGoal
        // returns 0 and the bar starts at position 0.
        this.goalSeekBarWithIndicatorView.getGoalSeekBar().setProgress(queryGoal() / getStepSize());
        dialog.setContentView(contentView);
    }

    @OnClick({2131427810})
    public void onSetGoalClicked() {
        applyGoal();
    }

    @Override
    public void onGoalProgressChanged(ZoneSeekBar seekBar, int progress, boolean fromUser) {
        // Position 0 maps to getMinGoal rather than 0. Other positions scale back up, so position
        // 7 with step 1000 gives 7000.
        this.selectedGoal = progress == 0 ? getMinGoal() : progress * getStepSize();
        getValueTextView().setText(FormatUtils.formatNumber(this.selectedGoal));
    }

    @Override
    public void onZoneEntered(ZoneSeekBar seekBar, ZoneSeekBar.Zone zone, int zoneIndex, int zoneColor) {
        TextView actualInfoTextView = getInfoTextView();
        int actualLabelRes = zone.getLabel();
        // A zone label of 0 means there is no string resource, so the text is cleared.
        actualInfoTextView.setText(actualLabelRes == 0 ? "" : getString(actualLabelRes));
        animateInfoTextColor(zone.getColor());
    }

    protected double getAverage() {
        // Used only to place the average marker in setupDialog; subclasses may override it.
        return MeContentProvMgr.getInstance(getActivity()).getLastDailySessionsAverage(MeUtils.getUserId(), getGoalUnit(), 14);
    }

    /**
     * A step of 1 makes seek-bar positions equal goal values. An override changes every conversion
     * between positions and goals.
     */
    protected int getStepSize() {
        return 1;
    }

    protected TextView getValueTextView() {
        return this.valueTextView;
    }

    protected TextView getInfoTextView() {
        return this.infoTextView;
    }

    /**
     * Saves before dismissing. Tracking and the target-fragment callback each check for null and
     * are skipped when it is missing. The target receives request and result code 0 together with
     * the type, the goal and the bar's maximum in steps.
     */
    protected void applyGoal() {
        saveGoal(this.selectedGoal);
        dismiss();
        if (getActivity() != null) {
            TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "goal_set");
        }
        if (getTargetFragment() != null) {
            Intent intent = new Intent();
            intent.putExtra("type", getType());
            intent.putExtra("goal", this.selectedGoal);
            intent.putExtra("maxGoal", this.goalSeekBarWithIndicatorView.getGoalSeekBar().getMax());
            getTargetFragment().onActivityResult(0, 0, intent);
        }
    }

    private String getGoalColumn() {
        return SessionColumns.getThresholdColumnName(getType());
    }

    private String getGoalUnit() {
        return SessionColumns.getColumnName(getType());
    }

    private int getDefaultGoal() {
        return MetricDefaults.getMetricGoal(getType());
    }

    /**
     * Cancels a running fade and restarts from the color currently shown, so quick zone changes
     * continue from where the text is instead of jumping back.
     */
    private void animateInfoTextColor(int color) {
        if (this.colorAnimator.isStarted()) {
            this.colorAnimator.cancel();
        }
        this.colorAnimator.setIntValues(new int[]{this.infoTextView.getCurrentTextColor(), color});
        this.colorAnimator.start();
    }

    /**
     * Does nothing once the activity is gone or finishing. The update matches the row by _id and
     * adds the session id to the URI as a doNotifyId query parameter.
     */
    private void saveGoal(int goal) {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put(getGoalColumn(), Integer.valueOf(goal));
            String sessionId = String.valueOf(this.dailySessionId);
            activity.getContentResolver().update(SampleFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendQueryParameter("doNotifyId", sessionId).build(), contentValues, "_id = ?", new String[]{sessionId});
            // Only type 0 clears the confetti session id to -1 and posts STEPS_GOAL_UPDATED.
            if (getType() == 0) {
                ServiceHolder.getService().lastTriggeredConfettiDailySessionId.set(Long.valueOf(-1L));
                MeSyncStatus.postStatus(MeSyncStatus.CurrentOperation.STEPS_GOAL_UPDATED);
            }
        }
    }

    /**
     * Returns 0, not the default goal, when no usable activity exists. A null cursor, a missing
     * row or a stored 0 all fall back to the metric's default goal.
     */
    private int queryGoal() {
        Activity activity = getActivity();
        if (activity == null || activity.isFinishing()) {
            return 0;
        }
        int v;
        Cursor query = activity.getContentResolver().query(SampleFacade.CONTENT_URI_DAILY_SESSION, new String[]{getGoalColumn()}, "_id = ?", new String[]{String.valueOf(this.dailySessionId)}, null);
        if (query != null) {
            v = query.moveToFirst() ? query.getInt(0) : 0;
            query.close();
        } else {
            v = 0;
        }
        return v == 0 ? getDefaultGoal() : v;
    }

    // Used by the color animation listener to reach the private color update.
    public static void handleAnimationUpdate(BaseSetGoalDialogFragment baseSetGoalDialogFragment, ValueAnimator valueAnimator) {
        baseSetGoalDialogFragment.updateInfoTextColor(valueAnimator);
    }

    /**
     * The session type of the goal; 0 (steps) unless a subclass sets another.
     */
    protected int getType() {
        return 0;
    }

    /**
     * Zones in goal units; setupDialog divides their bounds by the step size before passing them
     * to the seek bar.
     */
    public abstract List<ZoneSeekBar.Zone> getRanges();

    public abstract String getHeaderText();

    /**
     * The seek bar's value at progress 0.
     */
    public abstract int getMinGoal();

    /**
     * The seek bar's last position, in steps of getStepSize().
     */
    public abstract int getMaxGoal();
}
