/*
 * Sets up the base goal dialog for step goals. newInstance stores the goal ID on a new fragment
 * through BaseSetGoalDialogFragment.putGoalId. The overrides supply the header text, four colored
 * zones, a minimum of zero, and a maximum that depends on compact mode. getStepSize divides the
 * last zone's upper end by getMaxGoal, so those two values must change together.
 */
package app.core;

import android.support.v4.content.ContextCompat;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.detail.set_goal.BaseSetGoalDialogFragment;

import java.util.ArrayList;
import java.util.List;

public class StepGoalDialogFragment extends BaseSetGoalDialogFragment
{
	public static StepGoalDialogFragment newInstance(long measurementProfileId)
	{
		StepGoalDialogFragment stepGoalDialogFragment = new StepGoalDialogFragment();
		BaseSetGoalDialogFragment.putGoalId(stepGoalDialogFragment, measurementProfileId);

		return stepGoalDialogFragment;
	}

	@Override
	public String getHeaderText()
	{
		return getString(R.string.set_goal_dialog_header);
	}

	@Override
	public List<ZoneSeekBar.Zone> getRanges()
	{
		// Each call of getRanges sends this tracking event again.
		TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "set_goal_steps");

		List<ZoneSeekBar.Zone> result = new ArrayList<>();
		// The zones are contiguous: each upper bound is one below the next lower bound (3499/3500,
		// 7499/7500, 9999/10000), and the last zone ends at MetricDefaults.getTimeoutMillis(), the
		// same value getStepSize divides.
		result.add(new ZoneSeekBar.Zone(MetricDefaults.getUpdateInterval(), 3499, ContextCompat.getColor(getActivity(), R.color.red_red), R.string.step_goal_range_one));
		result.add(new ZoneSeekBar.Zone(3500, 7499, ContextCompat.getColor(getActivity(), R.color.yolo_yellow), R.string.step_goal_range_two));
		result.add(new ZoneSeekBar.Zone(7500, 9999, ContextCompat.getColor(getActivity(), R.color.gigi_green), R.string.step_goal_range_three));
		result.add(new ZoneSeekBar.Zone(10000, MetricDefaults.getTimeoutMillis(), ContextCompat.getColor(getActivity(), R.color.gigi_green_dark), R.string.step_goal_range_four));

		return result;
	}

	/**
	 * The ranges end at MetricDefaults.getTimeoutMillis(), the seek bar's last position is
	 * getMaxGoal(), so one step is their quotient: 20000 / 250 = 80 steps.
	 */
	@Override
	protected int getStepSize()
	{
		return MetricDefaults.getTimeoutMillis() / getMaxGoal();
	}

	@Override
	public int getMinGoal()
	{
		return 0;
	}

	@Override
	public int getMaxGoal()
	{
		// Compact mode is read from ServiceHolder on every call, so getStepSize follows it: 20
		// positions instead of 250 make each position cover more steps.
		if (ServiceHolder.getService().isCompactMode.get())
		{
			return 20;
		}

		return 250;
	}
}
