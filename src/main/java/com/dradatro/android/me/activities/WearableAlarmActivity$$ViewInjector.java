/*
 * Binds seven view fields of WearableAlarmActivity to views looked up by resource id, and clears
 * them again. inject fetches each view from source through the given finder. When a lookup returns
 * null it throws an IllegalStateException naming the missing field; otherwise it casts the view
 * and stores it on target. reset sets the same seven fields back to null. The activity calls
 * ButterKnife.inject(this) in onCreate and ButterKnife.reset(this) in onDestroy, which reach these
 * two methods, so the fields are usable between those calls.
 */
package com.dradatro.android.me.activities;

import android.view.View;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

/**
 * View injector for com.dradatro.android.me.activities.WearableAlarmActivity
 */
public class WearableAlarmActivity$$ViewInjector
{
    /**
     * Lookups run in a fixed order and stop at the first missing view, so fields assigned before
     * the failure stay set and later ones stay untouched. A view of the wrong type passes the null
     * check and then fails at the cast with a ClassCastException.
     */
    public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.activities.WearableAlarmActivity target, Object source)
    {
        // One local is reused for every lookup; each result is cast and stored before the next
        // lookup overwrites it.
        View view;
        view = finder.findById(source, R.id.activity_edit_alarm_time_picker);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886473" + "' for field 'timePicker' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.timePicker = (com.dradatro.android.ui.components.numberpicker.TimePicker) view;
        view = finder.findById(source, R.id.activity_edit_alarm_repeat_switch);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886475" + "' for field 'alarmRepeatSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.alarmRepeatSwitch = (android.support.v7.widget.SwitchCompat) view;
        view = finder.findById(source, R.id.activity_edit_alarm_smart_alarm_layout);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886477" + "' for field 'smartAlarmLayout' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.smartAlarmLayout = (android.widget.LinearLayout) view;
        view = finder.findById(source, R.id.activity_edit_alarm_smartalarm_switch);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886479" + "' for field 'smartAlarmSwitch' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.smartAlarmSwitch = (android.support.v7.widget.SwitchCompat) view;
        view = finder.findById(source, R.id.activity_edit_alarm_smart_alarm_seekBar);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886482" + "' for field 'smartAlarmSeekBar' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.smartAlarmSeekBar = (android.widget.SeekBar) view;
        view = finder.findById(source, R.id.activity_edit_alarm_smartalarm_timewindow_text);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886483" + "' for field 'smartAlarmTimeWindowText' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.smartAlarmTimeWindowText = (android.widget.TextView) view;
        view = finder.findById(source, R.id.activity_edit_alarm_days_circular);
        if (view == null)
        {
            throw new IllegalStateException("Required view with id '" + "2131886476" + "' for field 'daysCircular' was not found. If this view is optional add '@Optional' annotation.");
        }
        target.daysCircular = (android.widget.LinearLayout) view;
    }

    /**
     * Drops the activity's references to its views; after this every injected field is null, and
     * using any of them throws a NullPointerException.
     */
    public static void reset(com.dradatro.android.me.activities.WearableAlarmActivity target)
    {
        target.timePicker = null;
        target.alarmRepeatSwitch = null;
        target.smartAlarmLayout = null;
        target.smartAlarmSwitch = null;
        target.smartAlarmSeekBar = null;
        target.smartAlarmTimeWindowText = null;
        target.daysCircular = null;
    }
}
