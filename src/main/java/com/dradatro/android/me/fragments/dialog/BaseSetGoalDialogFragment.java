/*
 * Shared base for dialogs that let the user pick a daily goal on a zoned seek bar and store it on
 * one daily session row. onCreate reads the session id from the arguments that setDailySessionId
 * sets. onCreateDialog binds the views, divides the zones, the average and the stored goal by
 * getUnitScale, and builds the dialog. The seek bar callbacks keep the goal field and the value
 * and info texts current, and the info text colour is animated. Confirming writes the goal through
 * the content resolver, sends steps and calories goals to the goal handler, and reports to the
 * target fragment.
 */
package com.dradatro.android.me.fragments.dialog;

import android.animation.ArgbEvaluator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.me.contentProvider.trace.TraceFacade;
import com.dradatro.android.me.contentProvider.trace.TraceContentManager;
import com.dradatro.android.me.contentProvider.trace.schema.StepSchema;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.GoalDefaults;
import com.dradatro.android.me.util.sync.goals.data.DailyGoalUpdate;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBar;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBar.OnProgressChangedListener;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBar.OnZoneChangedListener;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBar.Zone;
import com.dradatro.android.me.ui.goalseekbar.GoalSeekBarWithIndicatorView;

import java.util.List;

public abstract class BaseSetGoalDialogFragment extends DialogFragment implements OnProgressChangedListener,
		OnZoneChangedListener
{
	@InjectView(R.id.fragment_dialog_set_goal_header)
	TextView headerTextView;
	@InjectView(R.id.fragment_dialog_set_goal_value)
	TextView valueTextView;
	@InjectView(R.id.fragment_dialog_set_goal_info)
	TextView infoTextView;
	@InjectView(R.id.fragment_dialog_set_goal_seekbar)
	GoalSeekBarWithIndicatorView goalSeekBarWithIndicatorView;
	/**
	 * Created once in onCreate and given new start and end colours by each animateInfoColor call.
	 */
	private ValueAnimator colorAnimator;
	/**
	 * Row id of the daily session whose goal column is read and written.
	 */
	private long sessionId;
	/**
	 * Last goal chosen on the bar, in real units; saveGoal writes this value.
	 */
	private int goal;

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// The arguments must come from setDailySessionId; without them getArguments() is null and
		// this line throws.
		sessionId = getArguments().getLong("dailySessionId");

		// The values set later are colours, so ArgbEvaluator blends each channel separately
		// instead of interpolating the packed int.
		colorAnimator = ValueAnimator.ofInt(0);
		colorAnimator.setEvaluator(new ArgbEvaluator());
		colorAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener()
		{
			@Override
			public void onAnimationUpdate(ValueAnimator animator)
			{
				infoTextView.setTextColor((int) animator.getAnimatedValue());
			}
		});
	}

	/**
	 * Gets the type of the goal.
	 * 
	 * @return The goal type
	 */
	protected abstract int getType();

	/**
	 * Gets the zones to this goal type.
	 * 
	 * @return The zones
	 */
	protected abstract List<Zone> getZones();

	/**
	 * Gets the title to this goal type.
	 * 
	 * @return The title
	 */
	protected abstract String getTitle();

	/**
	 * Divisor between stored goal values and seek bar units. With a scale of 100, a stored 7500
	 * shows as progress 75.
	 */
	protected int getUnitScale()
	{
		return 1;
	}

	private String getColumnName()
	{
		return StepSchema.getGoalColumn(getType());
	}

	/**
	 * Gets the key for the average to this goal type.
	 * 
	 * @return The key for the average.
	 */
	private String getColumnKey()
	{
		return StepSchema.getAverageKey(getType());
	}

	private int getDefaultGoal()
	{
		return GoalDefaults.getDefaultGoal(getType());
	}

	/**
	 * Used in place of progress 0, so the bar's lowest position never yields a zero goal.
	 */
	private int getMinGoal()
	{
		return GoalDefaults.getMinGoal(getType());
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_set_goal, null);
		// Must run before any field below is touched, because the views exist only inside the
		// inflated layout.
		ButterKnife.inject(this, view);

		headerTextView.setText(getTitle());

		goalSeekBarWithIndicatorView.setOnZoneChanged(this);
		goalSeekBarWithIndicatorView.setOnGoalSeekBarChanged(this);
		List<Zone> zones = getZones();
		// Each zone's second min/max pair gets the bounds in bar units. Integer division
		// truncates, so with scale 100 a min of 10050 becomes 100.
		for (Zone zone : zones)
		{
			zone.setMin2(zone.getMin() / getUnitScale());
			zone.setMax2(zone.getMax() / getUnitScale());
		}
		goalSeekBarWithIndicatorView.getGoalSeekBar().setZones(zones);
		// The division is done on a double and then rounded, so an average of 7432.6 with scale
		// 100 gives 74.
		goalSeekBarWithIndicatorView.setAverage((int) Math.round((getAverage() / getUnitScale())));
		// readGoal returns the type's default when the stored value is 0, and returns 0 only when
		// there is no usable activity.
		goalSeekBarWithIndicatorView.getGoalSeekBar().setProgress(readGoal() / getUnitScale());

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.customView(view, false);
		builder.positiveText(R.string.set_goal_dialog);
		if (canDisableGoal())
		{
			builder.negativeText(R.string.disable_goal);
		}
		builder.callback(new MaterialDialog.ButtonCallback()
		{
			@Override
			public void onPositive(MaterialDialog dialog)
			{
				super.onPositive(dialog);
				saveGoal();
			}

			@Override
			public void onNegative(MaterialDialog dialog)
			{
				super.onNegative(dialog);
				cancelGoal();
			}
		});
		Dialog dialog = builder.build();
		dialog.setCanceledOnTouchOutside(true);

		return dialog;
	}

	protected double getAverage()
	{
		// Reads the stored average under this type's key for the current user; subclasses may
		// override it.
		return TraceContentManager.getInstance().getAverage(BleSupportChecker.getUserId(), getColumnKey(), 14);
	}

	@Override
	public void onProgressChanged2(GoalSeekBar seekBar, int progress, boolean fromUser)
	{
		// Progress is in bar units and is scaled back up. With scale 1, progress 8000 gives 8000,
		// and progress 0 gives getMinGoal() instead of 0.
		final int newGoal = progress == 0 ? getMinGoal() : progress * getUnitScale();
		// Kept so that saveGoal stores the value last shown, not the value the bar started with.
		goal = newGoal;
		getValueTextView().setText(formatValue(newGoal));
	}

	/**
	 * Formats the value of the goal into a string which will be displayed in the value text view. Can be overwritten if you want to use
	 * another format.
	 * 
	 * @param progress
	 *            The progress to format
	 * @return The formatted string of the progress
	 */
	protected String formatValue(int progress)
	{
		return String.valueOf(progress);
	}

	@Override
	public void onZoneChanged(GoalSeekBar goalSeekBar, Zone zone, int previousZone, int newZone)
	{
		TextView tv = getInfoTextView();
		// The zone's progress value is used as a string resource id; 0 means the zone has no info
		// text.
		int stringForZone = zone.getProgress();
		tv.setText(stringForZone == 0 ? "" : getString(stringForZone));
		animateInfoColor(zone.getColor());
	}

	private void animateInfoColor(int newColor)
	{
		// Cancelling first lets the new run start from whatever colour the text has reached
		// mid-animation, which the next line reads.
		if (colorAnimator.isStarted())
		{
			colorAnimator.cancel();
		}
		colorAnimator.setIntValues(infoTextView.getCurrentTextColor(), newColor);
		colorAnimator.start();
	}

	protected TextView getValueTextView()
	{
		return valueTextView;
	}

	protected TextView getInfoTextView()
	{
		return infoTextView;
	}

	/**
	 * Replaces the fragment's arguments with a bundle that holds only the session id. onCreate
	 * reads it, so this must be called before the fragment is created.
	 */
	public static void setDailySessionId(BaseSetGoalDialogFragment dialogFragment, long dailySessionId)
	{
		Bundle args = new Bundle();
		args.putLong("dailySessionId", dailySessionId);
		dialogFragment.setArguments(args);
	}

	/**
	 * Stores 0 in the goal column; readGoal treats a stored 0 as unset and shows the default goal
	 * next time.
	 */
	protected void cancelGoal()
	{
		writeGoal(0);

		dismiss();

		if (getTargetFragment() != null)
		{
			Intent intent = new Intent();
			intent.putExtra("type", getType());
			// Result code 1 marks a disabled goal and 0 a saved one. Both use request code 0 and
			// put the goal type in the "type" extra.
			getTargetFragment().onActivityResult(0, 1, intent);
		}
	}

	protected void saveGoal()
	{
		// writeGoal skips the write when the activity is gone or finishing, but the handler update
		// and the target callback below still run.
		writeGoal(goal);

		dismiss();

		DailyGoalUpdate goalUpdate = new DailyGoalUpdate();
		// Only types 0 and 3 set fields here; for any other type the update is sent without either
		// steps or calories set by this switch.
		switch (getType())
		{
		case 0:
			goalUpdate.setStepsGoal(goal);
			goalUpdate.setStepsTarget(goal);
			break;
		case 3:
			goalUpdate.setCaloriesGoal(goal);
			goalUpdate.setCaloriesTarget(goal);
			break;
		}
		AppInfoProvider.getInstance().getConfiguration().getActivityInterceptor().getGoalHandler().updateDailyGoal(goalUpdate);

		if (getTargetFragment() != null)
		{
			Intent intent = new Intent();
			intent.putExtra("type", getType());
			intent.putExtra("goal", goal);
			// Reports the bar's maximum in bar units, next to the goal in real units.
			intent.putExtra("maxGoal", goalSeekBarWithIndicatorView.getGoalSeekBar().getMax());
			getTargetFragment().onActivityResult(0, 0, intent);
		}
	}

	private boolean canDisableGoal()
	{
		return false;
	}

	private void writeGoal(int newGoal)
	{
		Activity activity = getActivity();
		// Nothing is written without a live activity, because its content resolver is needed.
		if (activity == null || activity.isFinishing())
		{
			return;
		}

		ContentValues contentValues = new ContentValues();
		contentValues.put(getColumnName(), newGoal);
		String id = String.valueOf(sessionId);
		// The session id goes both into the doNotifyId query parameter and into the _id selection.
		Uri uri = TraceFacade.CONTENT_URI_DAILY_SESSION.buildUpon().appendQueryParameter("doNotifyId", id).build();
		activity.getContentResolver().update(uri, contentValues, "_id = ?", new String[] { id });
	}

	private int readGoal()
	{
		Activity activity = getActivity();
		if (activity == null || activity.isFinishing())
		{
			return 0;
		}

		int savedGoal = 0;
		// Queries only this type's goal column for the one session row. A null cursor or an empty
		// result leaves savedGoal at 0.
		Cursor c = activity.getContentResolver().query(TraceFacade.CONTENT_URI_DAILY_SESSION, new String[] { getColumnName() }, "_id = ?",
				new String[] { String.valueOf(sessionId) }, null);
		if (c != null)
		{
			if (c.moveToFirst())
			{
				savedGoal = c.getInt(0);
			}
			c.close();
		}

		// A stored 0 counts as no goal, so the type's default is returned; a stored 5000 is
		// returned unchanged.
		return savedGoal == 0 ? getDefaultGoal() : savedGoal;
	}
}
