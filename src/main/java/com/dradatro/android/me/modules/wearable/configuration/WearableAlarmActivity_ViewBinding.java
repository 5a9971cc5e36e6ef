/*
 * Connects WearableAlarmActivity's seven view fields to their views and releases them again. The
 * constructor looks up each view by id under the given root and assigns it with its type checked,
 * failing at once if any is missing. unbind, which the activity calls from onDestroy, nulls every
 * field and the stored activity, so a second call throws.
 */
package com.dradatro.android.me.modules.wearable.configuration;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.ui.picker.TimePicker;

public class WearableAlarmActivity_ViewBinding implements Unbinder {
    private WearableAlarmActivity target;

    @UiThread
    public WearableAlarmActivity_ViewBinding(WearableAlarmActivity target, View source) {
        this.target = target;


        // The quoted text names the field in the error raised when the id is absent or the view
        // has another type, such as anything other than the custom TimePicker here.
        target.timePicker = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_time_picker, "field 'timePicker'", TimePicker.class);


        target.alarmRepeatSwitch = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_repeat_switch, "field 'alarmRepeatSwitch'", SwitchCompat.class);


        target.smartAlarmLayout = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_smart_alarm_layout, "field 'smartAlarmLayout'", LinearLayout.class);


        target.smartAlarmSwitch = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_smartalarm_switch, "field 'smartAlarmSwitch'", SwitchCompat.class);


        target.smartAlarmSeekBar = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_smart_alarm_seekBar, "field 'smartAlarmSeekBar'", SeekBar.class);


        target.smartAlarmTimeWindowText = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_smartalarm_timewindow_text, "field 'smartAlarmTimeWindowText'", TextView.class);


        target.daysCircular = Utils.findRequiredViewAsType(source, R.id.activity_edit_alarm_days_circular, "field 'daysCircular'", LinearLayout.class);

    }

    @Override
    @CallSuper
    public void unbind() {
        WearableAlarmActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before nulling the fields is what makes a repeated unbind reach the
        // exception above.
        this.target = null;


        target.timePicker = null;


        target.alarmRepeatSwitch = null;


        target.smartAlarmLayout = null;


        target.smartAlarmSwitch = null;


        target.smartAlarmSeekBar = null;


        target.smartAlarmTimeWindowText = null;


        target.daysCircular = null;

    }
}
