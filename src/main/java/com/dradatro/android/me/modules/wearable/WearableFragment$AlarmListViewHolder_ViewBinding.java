/*
 * Binds the six child views of one alarm list row onto WearableFragment.AlarmListViewHolder,
 * looking each up inside the row view passed as source. The constructor assigns each field from
 * its id and unbind clears them. The target reference is dropped before the fields, so only the
 * first unbind succeeds and later calls throw.
 */
package com.dradatro.android.me.modules.wearable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class WearableFragment$AlarmListViewHolder_ViewBinding implements Unbinder {
    private WearableFragment.AlarmListViewHolder target;

    @UiThread
    public WearableFragment$AlarmListViewHolder_ViewBinding(WearableFragment.AlarmListViewHolder alarmListViewHolder, View source) {
        this.target = alarmListViewHolder;

        // rootView is fetched without a type, so a view of any kind at that id is accepted. The
        // other five are cast and fail on a wrong class.
        alarmListViewHolder.rootView = Utils.findRequiredView(source, R.id.list_item_alarm_root_view, "field 'rootView'");
        alarmListViewHolder.icon = Utils.findRequiredViewAsType(source, R.id.list_item_alarm_icon, "field 'icon'", ImageView.class);
        alarmListViewHolder.time = Utils.findRequiredViewAsType(source, R.id.list_item_alarm_time, "field 'time'", TextView.class);
        alarmListViewHolder.days = Utils.findRequiredViewAsType(source, R.id.list_item_alarm_days, "field 'days'", TextView.class);
        // The switch must be the support library SwitchCompat; a platform Switch at this id would
        // fail the cast.
        alarmListViewHolder.toggle = Utils.findRequiredViewAsType(source, R.id.list_item_alarm_switch, "field 'toggle'", SwitchCompat.class);
        alarmListViewHolder.smartIndicator = Utils.findRequiredViewAsType(source, R.id.list_item_alarm_smartIndicator, "field 'smartIndicator'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WearableFragment.AlarmListViewHolder alarmListViewHolder = this.target;
        if (alarmListViewHolder == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        alarmListViewHolder.rootView = null;
        alarmListViewHolder.icon = null;
        alarmListViewHolder.time = null;
        alarmListViewHolder.days = null;
        alarmListViewHolder.toggle = null;
        alarmListViewHolder.smartIndicator = null;
    }
}
