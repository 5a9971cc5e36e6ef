/*
 * Dialog for editing one alarm slot. It works on a copy of the given alarm and shows a time
 * picker, a repeat check box and a row of day toggles. On confirm it writes the choices back into
 * that copy and passes it, with its index, to the parent fragment. A slot whose hour and minute
 * are both 255 is treated as empty and prefilled; any other slot also gets a delete button that
 * resets it to that empty state. The positive button is disabled while repeat is on and no day is
 * checked.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.dradatro.android.btle.orbit.model.AlarmItem;
import com.dradatro.android.me.util.AlarmHelper;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;

import net.simonvt.numberpicker.TimePicker;

/**
 * Fragment to create a Dialog which allows to set an alarm for the activity tracker.
 */
public class OrbitAlarmDialogFragment extends DialogFragment
{
	@InjectView(R.id.fragment_dialog_orbit_alarm_time_picker)
	TimePicker timePicker;
	@InjectView(R.id.fragment_dialog_orbit_alarm_repeat)
	CheckBox repeatCheckBox;
	@InjectView(R.id.fragment_dialog_orbit_alarm_days)
	LinearLayout days;
	
	
	/**
	 * Working copy of the alarm, changed in place by onCreateDialog, saveAlarm and discardAlarm.
	 */
	private AlarmItem alarm;
	private int alarmIndex;
	/**
	 * Set in onAttach only when the parent fragment implements the interface; otherwise saves and
	 * deletes are not reported.
	 */
	private OnAlarmChangedListener listener;
	/**
	 * One toggle per entry of AlarmHelper.getDayNames(), in the same order as getDayNumbers(), so
	 * index i links a button to its day number.
	 */
	private ToggleButton[] dayButtons;

	private AlarmHelper alarmHelper = new AlarmHelper();

	public static OrbitAlarmDialogFragment newInstance(AlarmItem alarm, int index)
	{
		OrbitAlarmDialogFragment alarmDialogFragment = new OrbitAlarmDialogFragment();
		Bundle args = new Bundle();
		// The copy keeps edits made in this dialog off the caller's alarm until onAlarmChanged
		// hands them over.
		args.putSerializable("alarmItem", alarm.copy());
		args.putInt("index", index);
		alarmDialogFragment.setArguments(args);
		return alarmDialogFragment;
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Requires the arguments set by newInstance; a fragment created any other way has no
		// bundle and throws here.
		alarm = (AlarmItem) getArguments().getSerializable("alarmItem");
		alarmIndex = getArguments().getInt("index");
	}
	
	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		
		View view = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_orbit_alarm, null);
		ButterKnife.inject(this, view);

		MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
		builder.customView(view, false); // We don't want a scrollable content here. The view has its own scrolling mechanism.
		builder.positiveText(R.string.ok);
		builder.callback(new MaterialDialog.ButtonCallback()
		{
			@Override
			public void onPositive(MaterialDialog dialog)
			{
				super.onPositive(dialog);
				saveAlarm();
			}

			@Override
			public void onNegative(MaterialDialog dialog)
			{
				super.onNegative(dialog);
				discardAlarm();
			}
		});
		if(alarm.getHour() == 255 && alarm.getMinute() == 255) {
			/*
			 * This is a new Alarm:
			 * - set the current time (+5min)
			 * - disable alarm for "single use" by default
			 * - repeat on Monday to Friday by default
			 */
			Calendar calendar = Calendar.getInstance();
	        // Calendar carries over into the next hour and day, so at 23:58 the prefilled time
	        // becomes 00:03.
	        calendar.add(Calendar.MINUTE, 5);
	        
	        alarm.setHour( calendar.get(Calendar.HOUR_OF_DAY) );
	        alarm.setMinute( calendar.get(Calendar.MINUTE) );
			
			alarm.setSingleUse(false);	
			alarm.setMonday(true);
			alarm.setTuesday(true);
			alarm.setWednesday(true);
			alarm.setThursday(true);
			alarm.setFriday(true);
			alarm.setSaturday(false);
			alarm.setSunday(false);
			
		} else {
			// this is an existing Alarm - add "delete" button
			builder.negativeText(R.string.delete);
		}
		
		final MaterialDialog alertDialog = builder.build();

		// The picker follows the device's 12/24-hour setting; the alarm is filled from
		// Calendar.HOUR_OF_DAY.
		timePicker.setIs24HourView(DateFormat.is24HourFormat(getActivity()));
		timePicker.setCurrentHour(alarm.getHour());
		timePicker.setCurrentMinute(alarm.getMinute());
		
		
		
		// add day buttons for repeating
		dayButtons = new ToggleButton[alarmHelper.getDayNames().size()];
		
		for (int i = 0; i < alarmHelper.getDayNames().size(); i++)
		{
			// Inflated against days to get layout params but not attached, so the addView below
			// adds it exactly once; the toggle is the container's first child.
			ViewGroup buttonContainer = (ViewGroup) LayoutInflater.from(getActivity()).inflate(R.layout.view_day_button, days, false);
			final ToggleButton button = (ToggleButton) buttonContainer.getChildAt(0);
			
			String day = (String) alarmHelper.getDayNames().get(i);
			int num = (int) alarmHelper.getDayNumbers().get(i);
			
			// Day numbers follow Calendar's order, 1 for Sunday through 7 for Saturday, as these
			// pairs show.
			if( (num == 2 && alarm.isMonday()) || (num == 3 && alarm.isTuesday()) || (num == 4 && alarm.isWednesday()) ||
				(num == 5 && alarm.isThursday()) || (num == 6 && alarm.isFriday()) || (num == 7 && alarm.isSaturday()) ||
				(num == 1 && alarm.isSunday()) 
			) {
				setDayChecked(button, true);
			}
			
			
			
			button.setText(day);
			button.setTextOn(day);
			button.setTextOff(day);
			button.setContentDescription(day);
			dayButtons[i] = button;
			
			// Runs updatePositiveButton when the dialog appears, so a repeating alarm with no day
			// checked starts with the button disabled.
			alertDialog.setOnShowListener(new DialogInterface.OnShowListener()
			{
				@Override
				public void onShow(DialogInterface dialog)
				{
					updatePositiveButton((MaterialDialog) dialog);
				}
			});
			// Clicks land on the container, which toggles the button by hand and then rechecks the
			// positive button.
			buttonContainer.setOnClickListener(new View.OnClickListener()
			{
				
				public void onClick(View v)
				{
					setDayChecked(button, !button.isChecked());
					updatePositiveButton(alertDialog);
				}
			});
			days.addView(buttonContainer);
		}
		// Set before the listener is attached, so this initial state does not trigger
		// onCheckedChanged.
		repeatCheckBox.setChecked(alarm.isSingleUse() == false);
		// Applies the starting enabled state and opacity; with repeat off, the day checks are
		// saved to tags and cleared.
		refreshRepeatState();
		repeatCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				refreshRepeatState();			
				updatePositiveButton(alertDialog);
			}
		});
		return alertDialog;
	}

	/**
	 * Refreshes all the UI elements determining repeat state.
	 */
	private void refreshRepeatState()
	{
		setDayButtonsEnabled(repeatCheckBox.isChecked());
		// Dims the day row to 40% opacity while repeat is off.
		days.animate().alpha(repeatCheckBox.isChecked() ? 1f : .4f);
	}

	/**
	 * Sets day buttons enabled for grey them out.
	 * 
	 * @param enabled
	 *            True to enable, false to disable.
	 */
	private void setDayButtonsEnabled(boolean enabled)
	{
		if (dayButtons != null && dayButtons.length > 0)
		{
			for (int i = 0; i < dayButtons.length; i++)
			{
				ToggleButton button = dayButtons[i];
				if (button != null)
				{
					// The container receives the clicks, so it is disabled together with the
					// toggle.
					button.setEnabled(enabled);
					((View) button.getParent()).setEnabled(enabled);
					if (enabled)
					{
						if (button.getTag() != null)
						{
							// A button with no tag has never been disabled and keeps its current
							// state.
							setDayChecked(button, (Boolean) button.getTag());
						}
					}
					else
					{
						// The check state is saved in the tag before clearing, so turning repeat
						// back on restores the same days.
						button.setTag(button.isChecked());
						setDayChecked(button, false);
					}
				}
			}
		}
	}

	private void setDayChecked(ToggleButton button, boolean isChecked)
	{
		button.setChecked(isChecked);
		// Colour and weight follow the checked state, so checked days show bold in the primary
		// text colour.
		button.setTextColor(isChecked ? getResources().getColor(R.color.text_color_primary_enabled) : getResources().getColor(
				R.color.grey_lighter));
		button.setTypeface(Typeface.DEFAULT, isChecked ? Typeface.BOLD : Typeface.NORMAL);
	}

	/**
	 * Updates positive button to only be enabled, when either repeat is switched off or day buttons are set.
	 * 
	 * @param dialog
	 *            The dialog to update the button for.
	 */
	private void updatePositiveButton(MaterialDialog dialog)
	{
		if (dialog != null)
		{
			// Only a repeating alarm needs a day; a single-use alarm can always be saved.
			if (repeatCheckBox.isChecked() && !hasCheckedDay())
			{
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
			}
			else
			{
				dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
			}
		}
	}

	/**
	 * Checks if any day is checked.
	 * 
	 * @return True, if a day is checked.
	 */
	private boolean hasCheckedDay()
	{
		boolean result = false;
		if (dayButtons != null && dayButtons.length > 0)
		{
			// The loop stops at the first null slot as well as at the first checked button.
			for (int i = 0; i < dayButtons.length && dayButtons[i] != null; i++)
			{
				if (dayButtons[i].isChecked())
				{
					return true;
				}
			}
		}
		return result;
	}

	@Override
	public void onDestroy()
	{
		super.onDestroy();
		// Releases the bound views through the view injector's reset.
		ButterKnife.reset(this);
	}

	@Override
	public void onAttach(Activity activity)
	{
		super.onAttach(activity);
		// Only the parent fragment is checked; a hosting activity that implements the interface is
		// not used.
		if (getParentFragment() instanceof OnAlarmChangedListener)
		{
			listener = (OnAlarmChangedListener) getParentFragment();
		}
	}
	

	private void saveAlarm()
	{
		
		// get the data from the ui and put it into the Alarm Object
		
		timePicker.clearFocus();
		alarm.setDay(255);
		alarm.setMonth(255);
		alarm.setDisabled(false);
		// Every weekday flag is cleared first, so only days whose buttons are checked below end up
		// set.
		alarm.setMonday(false);
		alarm.setTuesday(false);
		alarm.setWednesday(false);
		alarm.setThursday(false);
		alarm.setFriday(false);
		alarm.setSaturday(false);
		alarm.setSunday(false);
		
		if (repeatCheckBox.isChecked() == true)
		{
			alarm.setHour(timePicker.getCurrentHour());
			alarm.setMinute(timePicker.getCurrentMinute());
			alarm.setSingleUse(false);
			alarm.setRepeating(true);

			// Maps each button through its day number: a checked button with number 2 sets Monday,
			// and one with number 1 sets Sunday.
			for (int i = 0; i < dayButtons.length; i++) // check each day button if enabled/disabled
			{
				int currentDayNum = (int) alarmHelper.getDayNumbers().get(i);
				boolean currentDayActive = dayButtons[i].isChecked();

				if (currentDayNum == 2 && currentDayActive == true)
				{
					alarm.setMonday(true);
				}
				if (currentDayNum == 3 && currentDayActive == true)
				{
					alarm.setTuesday(true);
				}
				if (currentDayNum == 4 && currentDayActive == true)
				{
					alarm.setWednesday(true);
				}
				if (currentDayNum == 5 && currentDayActive == true)
				{
					alarm.setThursday(true);
				}
				if (currentDayNum == 6 && currentDayActive == true)
				{
					alarm.setFriday(true);
				}
				if (currentDayNum == 7 && currentDayActive == true)
				{
					alarm.setSaturday(true);
				}
				if ((currentDayNum == 1 && currentDayActive == true))
				{
					alarm.setSunday(true);
				}
			}

		}
		else
		{
			// In single-use mode every weekday flag stays false, and AlarmHelper sets the time
			// from the picker.
			alarm.setSingleUse(true);
			alarm.setRepeating(false);
			AlarmHelper.setSingleUseTime(alarm, timePicker.getCurrentHour(), timePicker.getCurrentMinute());
		}
		// The listener receives the same alarm object edited here, together with the index given
		// to newInstance.
		if (listener != null)
		{
			listener.onAlarmChanged(alarm, alarmIndex);
		}
	}

	private void discardAlarm()
	{
		// Writes 255 to hour and minute, the same pair onCreateDialog treats as an empty slot, and
		// marks the alarm disabled.
		alarm.setHour(255);
		alarm.setMinute(255);
		alarm.setDay(255);
		alarm.setMonth(255);
		alarm.setDisabled(true);

		if (listener != null)
		{
			listener.onAlarmChanged(alarm, alarmIndex);
		}
	}
	
	/**
	 * Callback interface for notifying the parent fragment of a changed alarm.
	 * 
	 */
	public interface OnAlarmChangedListener
	{
		/**
		 * Invoked when the alarm has possibly changed.
		 * 
		 * @param newAlarm
		 *            The new/modified alarm settings.
		 * @param alarmIndex
		 *            The index of the modified alarm settings.
		 */
		void onAlarmChanged(AlarmItem newAlarm, int alarmIndex);
	}
}
