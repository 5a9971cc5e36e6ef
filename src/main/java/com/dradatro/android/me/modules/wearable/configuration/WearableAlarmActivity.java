/*
 * Lets the user edit one wearable alarm: its time, whether it rings once or repeats on chosen
 * weekdays, and, when the device supports it, a smart-alarm time window. onCreate reads the alarm
 * and its settings from the launching intent, then initViews fills the time picker, builds one
 * toggle per weekday and wires the switches and the seek bar. Leaving by the up arrow or back
 * calls saveAlarm, which writes the picker and toggles into the AlarmItem and stores it as the
 * activity result. The delete item marks the alarm deleted and returns that instead. The result
 * intent uses the same extra keys as the launching intent.
 */
package com.dradatro.android.me.modules.wearable.configuration;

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

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.ui.picker.TimePicker;

import java.util.Calendar;

import app.core.AlarmDays;
import app.core.HomeAsUpActivity;
import app.core.DayToggleView;

@Instrumented
public class WearableAlarmActivity extends HomeAsUpActivity {

    @BindView(R.id.activity_edit_alarm_time_picker)
    TimePicker timePicker;

    @BindView(R.id.activity_edit_alarm_repeat_switch)
    SwitchCompat alarmRepeatSwitch;

    @BindView(R.id.activity_edit_alarm_smart_alarm_layout)
    LinearLayout smartAlarmLayout;

    @BindView(R.id.activity_edit_alarm_smartalarm_switch)
    SwitchCompat smartAlarmSwitch;

    @BindView(R.id.activity_edit_alarm_smart_alarm_seekBar)
    SeekBar smartAlarmSeekBar;

    @BindView(R.id.activity_edit_alarm_smartalarm_timewindow_text)
    TextView smartAlarmTimeWindowText;

    @BindView(R.id.activity_edit_alarm_days_circular)
    LinearLayout daysCircular;

    private Unbinder unbinder;
    /**
     * Supplies the weekday names and their Calendar day constants in display order; index i of its
     * lists lines up with index i of dayToggles.
     */
    private AlarmDays weekdayHelper = new AlarmDays();
    private AlarmItem alarmItem;
    private int alarmIndex;
    private boolean smartAlarmAvailable;
    private boolean smartAlarmEnabled;
    /**
     * Smart-alarm window in minutes; the seek bar keeps it at a multiple of 5 between 5 and 45.
     */
    private byte smartAlarmTimeWindow;
    /**
     * One toggle per weekday, built by initViews; saveAlarm reads which ones are on.
     */
    private DayToggleView[] dayToggles;
    Toolbar toolbar;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wearable_alarm);
        unbinder = ButterKnife.bind(this);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        toolbar.setBackgroundColor(ContextCompat.getColor(this, R.color.accent));
        toolbar.getBackground().setAlpha(255);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(getResources().getString(R.string.alarm_edit));
        alarmItem = (AlarmItem) getIntent().getSerializableExtra("alarmItem");
        // Defaults apply when the extras are absent: index 0, smart alarm unavailable and off, and
        // a 30-minute window.
        alarmIndex = getIntent().getIntExtra("index", 0);
        smartAlarmAvailable = getIntent().getBooleanExtra("smartAlarmAvailable", false);
        smartAlarmEnabled = getIntent().getBooleanExtra("smartAlarmEnabled", false);
        smartAlarmTimeWindow = getIntent().getByteExtra("smartAlarmTimeWindow", (byte) 30);
        // initViews needs every extra read above, above all alarmItem, so it runs last.
        initViews();
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // unbinder is still null if onCreate stopped before binding, and the check keeps onDestroy
        // from failing in that case.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.alarm, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // saveAlarm sets the result before finish so the caller receives the edit; if
                // repeat is on with no day chosen, saveAlarm returns early and the activity closes
                // with no result set here.
                saveAlarm();
                finish();
                return true;

            case R.id.menu_alarm_delete:
                // deleteAlarm sets its own result and finishes the activity, so nothing more is
                // needed here.
                deleteAlarm();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        // The result is set before super.onBackPressed finishes the activity, with the same
        // early-return rule as the up arrow.
        saveAlarm();
        super.onBackPressed();
    }

    private void initViews() {
        // Hour and minute both 255 mark an empty slot, the same values deleteAlarm writes. Such an
        // alarm starts five minutes from now and repeats Monday to Friday; for example, at 23:58
        // the add rolls over to hour 0, minute 3.
        if (alarmItem.getHour() == 255 && alarmItem.getMinute() == 255) {
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.MINUTE, 5);
            alarmItem.setHour(calendar.get(Calendar.HOUR_OF_DAY));
            alarmItem.setMinute(calendar.get(Calendar.MINUTE));
            alarmItem.setOneTime(false);
            alarmItem.setMonday(true);
            alarmItem.setTuesday(true);
            alarmItem.setWednesday(true);
            alarmItem.setThursday(true);
            alarmItem.setFriday(true);
            alarmItem.setSaturday(false);
            alarmItem.setSunday(false);
        }

        timePicker.setIs24HourView(DateFormat.is24HourFormat(this));
        timePicker.setCurrentHour(alarmItem.getHour());
        timePicker.setCurrentMinute(alarmItem.getMinute());


        // Each toggle sits in its own FrameLayout: the frame takes the clicks and its first child
        // is the DayToggleView.
        dayToggles = new DayToggleView[weekdayHelper.getDayNames().size()];
        for (int i = 0; i < weekdayHelper.getDayNames().size(); i++) {
            //Add day toggles
            final FrameLayout dayToggle = (FrameLayout) LayoutInflater.from(this).inflate(R.layout.view_day_toggle, daysCircular, false);
            final DayToggleView toggle = (DayToggleView) dayToggle.getChildAt(0);
            // Calendar weekday constant for this position, matched against the alarm's per-day
            // flags below to preselect the toggle.
            int weekday = weekdayHelper.getDayNumbers().get(i);

            if (weekday == Calendar.MONDAY && alarmItem.isMonday() ||
                weekday == Calendar.TUESDAY && alarmItem.isTuesday() ||
                weekday == Calendar.WEDNESDAY && alarmItem.isWednesday() ||
                weekday == Calendar.THURSDAY && alarmItem.isThursday() ||
                weekday == Calendar.FRIDAY && alarmItem.isFriday() ||
                weekday == Calendar.SATURDAY && alarmItem.isSaturday() ||
                weekday == Calendar.SUNDAY && alarmItem.isSunday()) {
                toggle.setSelected(true);
            }

            toggle.setText(weekdayHelper.getDayName(i));
            dayToggles[i] = toggle;

            dayToggle.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    toggle.toggle();
                }
            });
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) dayToggle.getLayoutParams();
            // Weight 1 splits the row evenly across the days; the first day drops its left margin
            // so the row starts flush.
            layoutParams.weight = 1.0f;
            if (i == 0) {
                layoutParams.leftMargin = 0;
            }
            dayToggle.setLayoutParams(layoutParams);
            daysCircular.addView(dayToggle);
        }

        // dayToggles is filled above, so updateRepeatControls can enable or disable the toggles to
        // match this initial state; the listener attached afterwards keeps them in step with later
        // changes.
        alarmRepeatSwitch.setChecked(!alarmItem.isOneTime());
        updateRepeatControls();
        alarmRepeatSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                updateRepeatControls();
            }
        });

        //setup smart wakup visibility and behavior
        if (smartAlarmAvailable) {
            smartAlarmLayout.setVisibility(View.VISIBLE);
            // As with the repeat switch, the initial state is applied by hand before the listener
            // is added.
            smartAlarmSwitch.setChecked(smartAlarmEnabled);
            updateSmartAlarmControls();
            smartAlarmSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    smartAlarmEnabled = isChecked;
                    updateSmartAlarmControls();
                }
            });
            String label = String.format(getResources().getString(R.string.wearable_smartalarm_duration), smartAlarmTimeWindow);
            smartAlarmTimeWindowText.setText(label);
            // Progress step p stands for 5 + 5p minutes, so a maximum of 8 covers 5 to 45 minutes;
            // a window of 45 gives (45 - 5) / 5 = 8. Integer division moves a window that is not a
            // multiple of 5 down a step, so 32 becomes step 5, shown as 30 once the bar moves.
            int progress = (smartAlarmTimeWindow - 5) / 5; //converts 30 minutes to 5
            smartAlarmSeekBar.setMax(8);
            smartAlarmSeekBar.setProgress(progress);
            smartAlarmSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Inverse of the mapping above: progress 0 gives 5 minutes and progress 8
                    // gives 45.
                    smartAlarmTimeWindow = (byte) (progress * 5 + 5);
                    String label = String.format(getResources().getString(R.string.wearable_smartalarm_duration), smartAlarmTimeWindow);
                    smartAlarmTimeWindowText.setText(label);
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {

                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {

                }
            });
        } else {
            // Without smart-alarm support the section is hidden, and the incoming enabled flag and
            // window are returned unchanged unless the alarm is deleted.
            smartAlarmLayout.setVisibility(View.GONE);
        }
    }

    // initViews helpers
    private void updateSmartAlarmControls() {
        smartAlarmSeekBar.setEnabled(smartAlarmEnabled);
        smartAlarmTimeWindowText.setEnabled(smartAlarmEnabled);
    }

    private void updateRepeatControls() {
        setDayTogglesEnabled(alarmRepeatSwitch.isChecked());
        // Off means a one-time alarm, so the day row is disabled and faded to 40% opacity; on
        // restores full opacity.
        daysCircular.animate().alpha(alarmRepeatSwitch.isChecked() ? 1f : 0.4f);
    }


    /**
     * Disables both the toggle and its FrameLayout parent, because the click listener that flips
     * the toggle is set on the parent.
     */
    private void setDayTogglesEnabled(boolean enabled) {
        // Returns quietly if called before initViews has built the array.
        if (dayToggles == null || dayToggles.length <= 0) {
            return;
        }
        for (int i = 0; i < dayToggles.length; i++) {
            DayToggleView dayToggle = dayToggles[i];
            if (dayToggle == null) {
                continue;
            }
            dayToggle.setEnabled(enabled);
            ((View) dayToggle.getParent()).setEnabled(enabled);
        }
    }

    /**
     * Reports whether any toggle is on; a null entry makes it answer false at once.
     */
    private boolean isAnyDaySelected() {
        if (dayToggles == null || dayToggles.length <= 0) {
            return false;
        }
        for (int i = 0; i < dayToggles.length; i++) {
            if (dayToggles[i] == null) {
                return false;
            }
            if (dayToggles[i].isOn()) {
                return true;
            }
        }
        return false;
    }

    private void saveAlarm() {
        // A repeating alarm with no day chosen is not saved: the method returns before touching
        // alarmItem or the result.
        if (alarmRepeatSwitch.isChecked() && !isAnyDaySelected()) {
            return;
        }

        timePicker.clearFocus();
        // The date fields and all day flags are reset first so only the choices made below remain;
        // a repeating alarm keeps day and month at 255.
        alarmItem.setDay(255);
        alarmItem.setMonth(255);
        alarmItem.setDeleted(false);
        alarmItem.setMonday(false);
        alarmItem.setTuesday(false);
        alarmItem.setWednesday(false);
        alarmItem.setThursday(false);
        alarmItem.setFriday(false);
        alarmItem.setSaturday(false);
        alarmItem.setSunday(false);
        if (alarmRepeatSwitch.isChecked()) {
            alarmItem.setHour(timePicker.getSelectedHour());
            alarmItem.setMinute(timePicker.getSelectedMinute());
            alarmItem.setOneTime(false);
            alarmItem.setWeekly(true);


            // Only toggles that are on set a flag, so every day left off stays false from the
            // reset above.
            for (int i = 0; i < dayToggles.length; i++) {
                int weekday = weekdayHelper.getDayNumbers().get(i);
                boolean alarmEnabled = dayToggles[i].isOn();
                if (weekday == Calendar.MONDAY && alarmEnabled) {
                    alarmItem.setMonday(true);
                }
                if (weekday == Calendar.TUESDAY && alarmEnabled) {
                    alarmItem.setTuesday(true);
                }
                if (weekday == Calendar.WEDNESDAY && alarmEnabled) {
                    alarmItem.setWednesday(true);
                }
                if (weekday == Calendar.THURSDAY && alarmEnabled) {
                    alarmItem.setThursday(true);
                }
                if (weekday == Calendar.FRIDAY && alarmEnabled) {
                    alarmItem.setFriday(true);
                }
                if (weekday == Calendar.SATURDAY && alarmEnabled) {
                    alarmItem.setSaturday(true);
                }
                if (weekday == Calendar.SUNDAY && alarmEnabled) {
                    alarmItem.setSunday(true);
                }
            }
        } else {
            alarmItem.setOneTime(true);
            alarmItem.setWeekly(false);
            // A one-time alarm keeps no weekday flags; the picked hour and minute go to
            // AlarmDays.setNextOccurrence together with the item.
            AlarmDays.setNextOccurrence(alarmItem, timePicker.getSelectedHour(), timePicker.getSelectedMinute());
        }

        setResultIntent();
    }

    private void deleteAlarm() {
        // 255 in hour and minute is the empty marker initViews checks for, and the smart-alarm
        // settings fall back to off with a 30-minute window.
        alarmItem.setHour(255);
        alarmItem.setMinute(255);
        alarmItem.setDay(255);
        alarmItem.setMonth(255);
        alarmItem.setDeleted(true);
        smartAlarmEnabled = false;
        smartAlarmTimeWindow = 30;
        setResultIntent();
        finish();
    }

    private void setResultIntent() {
        // The keys match the extras read in onCreate, and the window is put as a byte, so the
        // caller can read each value back under the same name and type.
        Intent i = new Intent();
        i.putExtra("alarmItem", alarmItem);
        i.putExtra("index", alarmIndex);
        i.putExtra("smartAlarmEnabled", smartAlarmEnabled);
        i.putExtra("smartAlarmTimeWindow", smartAlarmTimeWindow);
        setResult(RESULT_OK, i);
    }
}
