/*
 * Dialog in which the user picks a daily time window and an inactivity period for an idle
 * notification, then passes the edited IdleNotificationData to the parent fragment. The data
 * arrives as a serializable argument that onCreate reads, so onCreate must run before
 * onCreateDialog uses it. onCreateDialog binds the layout's views, adds a range seek bar of
 * 30-minute slots and sets up the period seek bar. The callbacks of both bars turn bar positions
 * into the hour, minute and period fields. On the positive button, saveSettings copies those
 * fields into the data and calls the listener that onAttach took from the parent fragment.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.MaterialDialog;
import com.dradatro.android.btle.orbit.data.IdleNotificationData;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.AbstractRangeSeekBar;
import com.dradatro.android.me.ui.RangeSeekBar;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class OrbitIdleNotificationDialogFragment extends DialogFragment implements SeekBar.OnSeekBarChangeListener, AbstractRangeSeekBar.OnRangeSeekBarChangeListener<Integer> {

	public interface IdleNotificationListener {
		void onIdleNotificationSet(IdleNotificationData data);
	}

	@InjectView(R.id.fragment_dialog_orbit_idle_notification_period) TextView period;
	@InjectView(R.id.fragment_dialog_orbit_idle_notification_summary) TextView summary;
	@InjectView(R.id.fragment_dialog_orbit_idle_notification_seekbar_inactive_time) SeekBar seekBarInactiveTime;

	/**
	 * Set from the arguments in onCreate and changed in place by saveSettings.
	 */
	private IdleNotificationData notificationData;
	private IdleNotificationListener listener;

	/**
	 * Current selection, in minutes for the period and in hour and minute for the window; the seek
	 * bar callbacks write these and saveSettings reads them.
	 */
	private int inactivePeriod;
	private int startHour;
	private int startMinute;
	private int endHour;
	private int endMinute;

	/**
	 * Used only to format times of day; the date part is never changed.
	 */
	private Calendar calendar = GregorianCalendar.getInstance();

	/**
	 * Creates a new instance.
	 */
	public static OrbitIdleNotificationDialogFragment newInstance(IdleNotificationData notificationData) {
		OrbitIdleNotificationDialogFragment dialog = new OrbitIdleNotificationDialogFragment();
		Bundle arguments = new Bundle();
		// The key must match the one that onCreate reads.
		arguments.putSerializable("idleNotificationData", notificationData);
		dialog.setArguments(arguments);
		return dialog;
	}

	/**
	 * Creates a new instance.
	 */
	public OrbitIdleNotificationDialogFragment() {}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		notificationData = (IdleNotificationData) getArguments().getSerializable("idleNotificationData");
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		LayoutInflater factory = LayoutInflater.from(getActivity());
		ViewGroup content = (ViewGroup) factory.inflate(R.layout.fragment_dialog_orbit_idle_notification, null);
		// Must run before period, summary or seekBarInactiveTime is touched below.
		ButterKnife.inject(this, content);

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		// The false argument keeps the content from being wrapped in a scroll view.
		builder.customView(content, false);
		builder.positiveText(R.string.ok);
		builder.negativeText(R.string.cancel);
		builder.callback(new MaterialDialog.ButtonCallback() {
			@Override
			public void onPositive(MaterialDialog dialog) {
				super.onPositive(dialog);
				// Only the positive button saves, so cancel leaves notificationData unchanged.
				saveSettings();
			}
		});

		// Range of the day in 30 minute steps (0..48)
		final RangeSeekBar<Integer> rangeSeekBar = new RangeSeekBar<Integer>(0, 48, 1, 6, getActivity());
		// Minutes since midnight, then floored to a slot: a start of 22:45 gives 1365 / 30 = 45,
		// so the dialog shows 22:30.
		int min = notificationData.getStartHour() * 60 + notificationData.getStartMinute();
		int max = notificationData.getEndHour() * 60 + notificationData.getEndMinute();
		min = min / 30;
		max = max / 30;
		rangeSeekBar.setSelectedMinValue(min);
		rangeSeekBar.setSelectedMaxValue(max);

		// Called directly because the change listener is not registered yet.
		updateSummary(rangeSeekBar, min, max);

		rangeSeekBar.setNotifyWhileDragging(true);
		rangeSeekBar.setOnRangeSeekBarChangeListener(this);
		content.addView(rangeSeekBar);

		// Inactive period in 15 minute steps (15..180 minutes)
		seekBarInactiveTime.setMax(11);
		// Maps minutes to a bar position, e.g. 60 / 15 - 1 = 3, which gives positions 0..11 for
		// 15..180 minutes.
		int progress = (notificationData.getInactivePeriod() / 15) - 1;
		seekBarInactiveTime.setProgress(progress);
		seekBarInactiveTime.setOnSeekBarChangeListener(this);
		// Fills inactivePeriod and the period text. The listener was attached after setProgress,
		// so the initial value never reached it.
		onProgressChanged(seekBarInactiveTime, seekBarInactiveTime.getProgress(), false);

		return builder.build();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		ButterKnife.reset(this);
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Only a parent fragment implementing the listener receives the result
		if (getParentFragment() instanceof IdleNotificationListener) {
			listener = (IdleNotificationListener) getParentFragment();
		}
	}

	@Override
	public void updateSummary(AbstractRangeSeekBar<?> rangeSeekBar, Integer minValue, Integer maxValue) {
		startHour = minValue * 30 / 60;
		startMinute = minValue * 30 % 60;

		endHour = maxValue * 30 / 60;
		endMinute = maxValue * 30 % 60;

		calendar.set(Calendar.HOUR_OF_DAY, startHour);
		calendar.set(Calendar.MINUTE, startMinute);
		// Uses the activity's 12- or 24-hour time format.
		String start = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());

		calendar.set(Calendar.HOUR_OF_DAY, endHour);
		calendar.set(Calendar.MINUTE, endMinute);
		String end = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());

		// The resource is filled with both times and then parsed as HTML.
		summary.setText(Html.fromHtml(getString(R.string.orbit_idle_notification_summary, start, end)));
	}

	private void saveSettings() {
		notificationData.setInactivePeriod(inactivePeriod);
		notificationData.setStartHour(startHour);
		notificationData.setStartMinute(startMinute);
		notificationData.setEndHour(endHour);
		notificationData.setEndMinute(endMinute);
		// Saving always turns the notification on.
		notificationData.setEnabled(true);
		listener.onIdleNotificationSet(notificationData);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Inverse of the mapping in onCreateDialog: progress 3 gives 60 minutes, and 11 gives 180.
		inactivePeriod = (progress + 1) * 15;
		period.setText(getString(R.string.orbit_idle_notification_period, inactivePeriod));
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {}

}
