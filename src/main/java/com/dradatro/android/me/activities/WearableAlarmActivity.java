/*
 * Lets the user edit one wearable alarm passed in by intent and hands the edited values back as
 * the activity result. onCreate reads the alarm, its list index and the smart-alarm settings from
 * the extras and fills defaults for an alarm with no time. It then builds one toggle per weekday
 * and wires the repeat switch, smart-alarm switch and seek bar to fields that hold the pending
 * state. Leaving by Up or Back runs saveAlarm, which rewrites the alarm from the widgets and calls
 * returnAlarmResult. The delete menu item instead marks the alarm deleted and returns it directly,
 * using the same extra keys that onCreate reads.
 */
package com.dradatro.android.me.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.SwitchCompat;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.ui.components.numberpicker.TimePicker;

import java.util.Calendar;

import common.BaseActivity;
import common.DayFormatter;
import common.DayToggleView;
import common.WeekdayModel;

/**
 * Activity to display and edit an alarm
 */
public class WearableAlarmActivity extends BaseActivity
{

    @InjectView(R.id.activity_edit_alarm_time_picker) TimePicker timePicker;
    @InjectView(R.id.activity_edit_alarm_repeat_switch) SwitchCompat alarmRepeatSwitch;
    @InjectView(R.id.activity_edit_alarm_smart_alarm_layout) LinearLayout smartAlarmLayout;
    @InjectView(R.id.activity_edit_alarm_smartalarm_switch) SwitchCompat smartAlarmSwitch;
    @InjectView(R.id.activity_edit_alarm_smart_alarm_seekBar) SeekBar smartAlarmSeekBar;
    @InjectView(R.id.activity_edit_alarm_smartalarm_timewindow_text) TextView smartAlarmTimeWindowText;
    @InjectView(R.id.activity_edit_alarm_days_circular) LinearLayout daysCircular;

    Toolbar toolbar;

    /**
     * Toggles are kept in the same order as dayModel.calendarDays, so index i in both refers to
     * one weekday; saveAlarm relies on this pairing.
     */
    private DayToggleView[] dayToggles;
    private WeekdayModel dayModel = new WeekdayModel();
    private AlarmItem alarmItem;
    private boolean smartAlarmAvailable;
    /**
     * Pending smart-alarm switch state, started from the intent, changed by the switch listener
     * and returned by returnAlarmResult.
     */
    boolean smartAlarmEnabled;
    /**
     * Smart-alarm window in minutes; once the user moves the seek bar it is a multiple of 5 from 5
     * to 45.
     */
    byte smartAlarmWindow;
    /**
     * Position of the alarm in the caller's list, read from the intent (0 when absent) and echoed
     * back unchanged so the caller knows which entry the result belongs to.
     */
    private int alarmIndex;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wearable_alarm);

        // Injection must follow setContentView so the layout's views exist to be found; a missing
        // one makes inject throw.
        ButterKnife.inject(this);


        toolbar = (Toolbar) findViewById(com.google.android.gms.R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent));
        toolbar.getBackground().setAlpha(255);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.alarm_edit));
        // Read the alarm data passed in the intent
        alarmItem = (AlarmItem) getIntent().getSerializableExtra("alarmItem");
        alarmIndex = getIntent().getIntExtra("index", 0);
        smartAlarmAvailable = getIntent().getBooleanExtra("smartAlarmAvailable", false);
        smartAlarmEnabled = getIntent().getBooleanExtra("smartAlarmEnabled", false);
        // Falls back to a 30-minute window when the caller passes none.
        smartAlarmWindow = getIntent().getByteExtra("smartAlarmTimeWindow", (byte) 30);

        // An hour and minute of 0xFF mark an alarm with no time yet, the same marker the delete
        // action writes. alarmItem is dereferenced here, so the intent must carry an "alarmItem"
        // extra.
        if (alarmItem.mHour == 0xFF && alarmItem.mMinute == 0xFF)
        {
            // This is a new alarm so fill in default values
            Calendar calendar = Calendar.getInstance();
            // Adding to the current time lets Calendar roll over hours and days, so at 23:58 the
            // default becomes 00:03.
            calendar.add(Calendar.MINUTE, 5);
            alarmItem.mHour = calendar.get(Calendar.HOUR_OF_DAY);
            alarmItem.mMinute = calendar.get(Calendar.MINUTE);
            alarmItem.mOneTime = false;
            alarmItem.mMonday = true;
            alarmItem.mTuesday = true;
            alarmItem.mWednesday = true;
            alarmItem.mThursday = true;
            alarmItem.mFriday = true;
            alarmItem.mSaturday = false;
            alarmItem.mSunday = false;
        }

        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(alarmItem.mHour);
        timePicker.setCurrentMinute(alarmItem.mMinute);

        dayToggles = new DayToggleView[dayModel.days.size()];

        // Create toggles
        for (int i = 0; i < dayModel.days.size(); i++)
        {
            final FrameLayout dayToggleContainer = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_day_toggle, daysCircular, false);
            DayToggleView childAt = (DayToggleView) dayToggleContainer.getChildAt(0);
            final DayToggleView dayToggle = childAt;

            // check for toggle states
            switch (dayModel.calendarDays.get(i).intValue())
            {
                // Cases use Calendar.DAY_OF_WEEK numbering, where 1 is Sunday and 2 through 7 are
                // Monday through Saturday; a toggle whose day is unset in the alarm stays
                // unselected.
                case 2:
                    if (alarmItem.mMonday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 3:
                    if (alarmItem.mTuesday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 4:
                    if (alarmItem.mWednesday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 5:
                    if (alarmItem.mThursday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 6:
                    if (alarmItem.mFriday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 7:
                    if (alarmItem.mSaturday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
                case 1:
                    if (alarmItem.mSunday)
                    {
                        dayToggle.setSelected(true);
                    }
                    break;
            }

            // label day toggle
            Calendar calendar = Calendar.getInstance();
            // Setting DAY_OF_WEEK moves today's date within its week to the toggle's weekday, and
            // that date is what formatDay labels.
            calendar.set(Calendar.DAY_OF_WEEK, dayModel.calendarDays.get(i));
            dayToggle.setText(DayFormatter.formatDay(calendar.getTime()));

            dayToggles[i] = dayToggle;
            dayToggleContainer.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public final void onClick(View v)
                {
                    // Clicks land on the container, not on the toggle; flipping checked and
                    // calling updateState(true) refreshes the toggle. saveAlarm and anyDaySelected
                    // read this checked flag.
                    DayToggleView toggle = dayToggle;
                    toggle.checked = !toggle.checked;
                    toggle.updateState(true);
                }
            });

            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayToggleContainer.getLayoutParams();
            // Equal weights split the row evenly among the toggles, and the first one drops its
            // left margin so the row starts flush with the container.
            layoutParams.weight = 1.0f;
            if (i == 0)
            {
                layoutParams.leftMargin = 0;
            }
            dayToggleContainer.setLayoutParams(layoutParams);

            daysCircular.addView(dayToggleContainer);
        }

        // Repeat is on unless the alarm is one-time. updateDaysState is called directly because
        // the listener is attached only afterwards, so setChecked here triggers nothing.
        alarmRepeatSwitch.setChecked(!alarmItem.mOneTime);
        updateDaysState();
        alarmRepeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
        {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
            {
                updateDaysState();
            }
        });

        if (smartAlarmAvailable)
        {
            smartAlarmLayout.setVisibility(View.VISIBLE);
            // The seek bar and its label follow the switch's state, both now and on every later
            // change.
            smartAlarmSwitch.setChecked(smartAlarmEnabled);
            smartAlarmSeekBar.setEnabled(smartAlarmEnabled);
            smartAlarmTimeWindowText.setEnabled(smartAlarmEnabled);
            smartAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
            {
                @Override
                public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
                {
                    smartAlarmEnabled = isChecked;
                    smartAlarmSeekBar.setEnabled(smartAlarmEnabled);
                    smartAlarmTimeWindowText.setEnabled(smartAlarmEnabled);
                }
            });
            String smartalarmDuration = String.format(getResources().getString(R.string.wearable_smartalarm_duration), smartAlarmWindow);
            smartAlarmTimeWindowText.setText(smartalarmDuration);

            // Normalize smart alarm window duration
            int smartAlarmOffset = (smartAlarmWindow - 5) / 5;
            // Progress 0 to 8 maps to 5 to 45 minutes in steps of 5, with progress = (window - 5)
            // / 5, so the default 30 gives 5. Integer division rounds a window that is off the
            // steps down: 32 gives 5, which reads back as 30 once the user moves the bar.
            smartAlarmSeekBar.setMax(8);
            smartAlarmSeekBar.setProgress(smartAlarmOffset);
            // The listener is attached after setProgress, so setting the initial position does not
            // overwrite smartAlarmWindow with a rounded value.
            smartAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener()
            {
                @Override
                public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser)
                {
                    // Inverse of the offset above: progress 0 gives 5 minutes and 8 gives 45, well
                    // within byte range.
                    smartAlarmWindow = (byte) (5 + (progress * 5));
                    String smartalarmDuration2 = String.format(getResources().getString(R.string.wearable_smartalarm_duration), smartAlarmWindow);
                    smartAlarmTimeWindowText.setText(smartalarmDuration2);
                }

                @Override
                public final void onStartTrackingTouch(SeekBar seekBar)
                {

                }

                @Override
                public final void onStopTrackingTouch(SeekBar seekBar)
                {

                }
            });
        }
        else
        {
            // With the section hidden, the smart-alarm values from the intent pass through to the
            // result unchanged unless the alarm is deleted.
            smartAlarmLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            // Up saves before finishing so the result is set while the activity is still running.
            case android.R.id.home:
                saveAlarm();
                finish();
                return true;
            case R.id.menu_alarm_delete:
                // Mark alarm as deleted
                alarmItem.mHour = 0xFF;
                alarmItem.mMinute = 0xFF;
                // Day and month get the same 0xFF marker, and smart alarm is reset to off with the
                // 30-minute default; the result is returned without going through saveAlarm.
                alarmItem.mDay = 0xFF;
                alarmItem.mMonth = 0xFF;
                alarmItem.mDeleted = true;
                smartAlarmEnabled = false;
                smartAlarmWindow = 30;
                returnAlarmResult();
                finish();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    public void onBackPressed()
    {
        // Saving before super.onBackPressed sets the result before the activity finishes.
        saveAlarm();
        super.onBackPressed();
    }


    @Override
    public void onStart()
    {
        super.onStart();
    }

    final void updateDaysState()
    {
        // Set enabled state
        setDayTogglesEnabled(alarmRepeatSwitch.isChecked());
        // A one-time alarm keeps its day row visible but dims it to 40% opacity and makes it not
        // clickable.
        daysCircular.animate().alpha(alarmRepeatSwitch.isChecked() ? 1 : 0.4f);
    }

    /**
     * Both the toggle and its parent container are switched because the click listener sits on the
     * container; a disabled container no longer delivers clicks.
     */
    private void setDayTogglesEnabled(boolean enabled)
    {
        if (dayToggles != null && dayToggles.length > 0)
        {
            for (int i = 0; i < dayToggles.length; i++)
            {
                DayToggleView toggle = dayToggles[i];
                if (toggle != null)
                {
                    toggle.setEnabled(enabled);
                    ((View) toggle.getParent()).setEnabled(enabled);
                }
            }
        }
    }

    /**
     * Returns true at the first checked toggle. It returns false when there are no toggles, when
     * none is checked, or when a null entry comes before any checked one.
     */
    private boolean anyDaySelected()
    {
        if (dayToggles != null && dayToggles.length > 0)
        {
            for (int i = 0; i < dayToggles.length; i++)
            {
                if (dayToggles[i] == null)
                {
                    return false;
                }
                if (dayToggles[i].checked)
                {
                    return true;
                }
            }
        }
        return false;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Clears the injected view fields when the activity is torn down.
        ButterKnife.reset(this);
    }

    private void saveAlarm()
    {
        // ignore if repeat = true and no days selection
        if (alarmRepeatSwitch.isChecked() && !anyDaySelected())
        {
            // Repeat with no day chosen is dropped silently: this call sets no result, so the
            // caller gets whatever result was set earlier, if any.
            return;
        }

        timePicker.clearFocus();

        // All day flags are cleared first so that only the toggles checked now end up set. Day and
        // month are set to 0xFF, and the one-time branch then hands the alarm to applyOneTimeDate.
        alarmItem.mDay = 0xFF;
        alarmItem.mMonth = 0xFF;
        alarmItem.mDeleted = false;
        alarmItem.mMonday = false;
        alarmItem.mTuesday = false;
        alarmItem.mWednesday = false;
        alarmItem.mThursday = false;
        alarmItem.mFriday = false;
        alarmItem.mSaturday = false;
        alarmItem.mSunday = false;
        if (alarmRepeatSwitch.isChecked())
        {
            alarmItem.mHour = timePicker.getCurrentHour();
            // The minute is read from the minute spinner's current value rather than through a
            // getter like the hour.
            alarmItem.mMinute = Integer.valueOf(timePicker.minuteSpinner.currentValue);
            alarmItem.mOneTime = false;
            alarmItem.mWeekly = true;
            for (int i = 0; i < dayToggles.length; i++)
            {
                int dayOfWeek = dayModel.calendarDays.get(i).intValue();
                boolean isChecked = dayToggles[i].checked;

                // Same DAY_OF_WEEK numbering as in onCreate: 2 through 7 are Monday through
                // Saturday and 1 is Sunday.
                if (dayOfWeek == 2 && isChecked)
                {
                    alarmItem.mMonday = true;
                }
                if (dayOfWeek == 3 && isChecked)
                {
                    alarmItem.mTuesday = true;
                }
                if (dayOfWeek == 4 && isChecked)
                {
                    alarmItem.mWednesday = true;
                }
                if (dayOfWeek == 5 && isChecked)
                {
                    alarmItem.mThursday = true;
                }
                if (dayOfWeek == 6 && isChecked)
                {
                    alarmItem.mFriday = true;
                }
                if (dayOfWeek == 7 && isChecked)
                {
                    alarmItem.mSaturday = true;
                }
                if (dayOfWeek == 1 && isChecked)
                {
                    alarmItem.mSunday = true;
                }
            }
        }
        else
        {
            alarmItem.mOneTime = true;
            alarmItem.mWeekly = false;
            // The hour and minute from the picker go to applyOneTimeDate, which receives the alarm
            // after the day flags were cleared above.
            WeekdayModel.applyOneTimeDate(alarmItem, timePicker.getCurrentHour(), Integer.valueOf(timePicker.minuteSpinner.currentValue));
        }
        returnAlarmResult();
    }

    private void returnAlarmResult()
    {
        // The extras use the keys onCreate reads. RESULT_OK is set on every call, including
        // deletion.
        Intent intent = new Intent();
        intent.putExtra("alarmItem", alarmItem);
        intent.putExtra("index", alarmIndex);
        intent.putExtra("smartAlarmEnabled", smartAlarmEnabled);
        intent.putExtra("smartAlarmTimeWindow", smartAlarmWindow);
        setResult(RESULT_OK, intent);
    }
}
