/*
 * Binds WearableFragment's layout onto its fields: a status card and progress bar, then the
 * alarms, notifications and advanced sections with their rows, sublines, icons and switches. The
 * constructor resolves each id in the source view and stores it in the fragment. unbind releases
 * the fragment and nulls the same thirty fields. These fields hold views only between those two
 * calls.
 */
package com.dradatro.android.me.modules.wearable;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.WearableCardView;

public class WearableFragment_ViewBinding implements Unbinder {
    private WearableFragment target;

    /**
     * Each lookup runs in order and throws on the first missing or mistyped view. Fields assigned
     * before that point stay set on the fragment, and no binding is returned that could clear
     * them.
     */
    @UiThread
    public WearableFragment_ViewBinding(WearableFragment target, View source) {
        this.target = target;

        // statusCard has to be the app's WearableCardView at this id, so any other view class
        // there fails this cast.
        target.statusCard = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_status, "field 'statusCard'", WearableCardView.class);
        target.progress = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_progress, "field 'progress'", ProgressBar.class);
        // Cards and rows such as alarmsCard and addAlarm are bound as plain View, so their layout
        // class can change without touching this binding.
        target.alarmsCard = Utils.findRequiredView(source, R.id.fragment_wearable_alarms, "field 'alarmsCard'");
        // alarmList must be a LinearLayout at this id; another ViewGroup fails the cast even if it
        // could hold the same children.
        target.alarmList = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_alarm_list, "field 'alarmList'", LinearLayout.class);
        target.addAlarm = Utils.findRequiredView(source, R.id.fragment_wearable_add_alarm, "field 'addAlarm'");
        target.addAlarmImage = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_add_alarm_image, "field 'addAlarmImage'", ImageView.class);
        target.alarmsDisabledDescr = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_alarms_disabled_description, "field 'alarmsDisabledDescr'", TextView.class);
        // notificationsIcon and notificationsIdleIcon come from two distinct ids, so the layout
        // must contain both images at once.
        target.notificationsIcon = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_notifications_icon, "field 'notificationsIcon'", ImageView.class);
        target.notificationsIdleIcon = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_notifications_idle_icon, "field 'notificationsIdleIcon'", ImageView.class);
        target.notificationsCard = Utils.findRequiredView(source, R.id.fragment_wearable_notifications, "field 'notificationsCard'");
        target.idleNotification = Utils.findRequiredView(source, R.id.fragment_wearable_idle_notification, "field 'idleNotification'");
        // Each notification row is bound as a pair: the row itself as a plain View, and its
        // subline or switch typed, here a TextView and a SwitchCompat.
        target.idleNotificationSubline = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_idle_notification_subline, "field 'idleNotificationSubline'", TextView.class);
        target.idleNotificationSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_idle_notification_switch, "field 'idleNotificationSwitch'", SwitchCompat.class);
        target.wearableNotifications = Utils.findRequiredView(source, R.id.fragment_wearable_orbit_notifications, "field 'wearableNotifications'");
        // Both switches in this section are SwitchCompat, the same type as the alarm row's toggle.
        target.wearableNotificationsSwitch = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_orbit_notifications_switch, "field 'wearableNotificationsSwitch'", SwitchCompat.class);
        target.notificationsDisabledDescr = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_notifications_disabled_description, "field 'notificationsDisabledDescr'", TextView.class);
        target.advancedCard = Utils.findRequiredView(source, R.id.fragment_wearable_advanced, "field 'advancedCard'");
        // Advanced rows follow the same split: the row as an untyped View, plus a typed ImageView
        // or TextView from a separate id when the row has an icon or subline.
        target.advancedPrimaryGoal = Utils.findRequiredView(source, R.id.fragment_wearable_setting_primary_goal, "field 'advancedPrimaryGoal'");
        target.primaryGoalIcon = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_primary_goal_icon, "field 'primaryGoalIcon'", ImageView.class);
        target.currentPrimaryGoal = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_primary_goal_subline, "field 'currentPrimaryGoal'", TextView.class);
        target.advancedSubviews = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_subviews, "field 'advancedSubviews'");
        target.advancedSubviewsIcon = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_advanced_subviews_icon, "field 'advancedSubviewsIcon'", ImageView.class);
        target.advancedCalibrate = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_calibrate, "field 'advancedCalibrate'");
        target.advancedSoftwareVersion = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_software_version, "field 'advancedSoftwareVersion'");
        target.advancedSoftwareVersionSubline = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_advanced_software_version_subline, "field 'advancedSoftwareVersionSubline'", TextView.class);
        target.advancedHardwareId = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_id, "field 'advancedHardwareId'");
        target.advancedHardwareIdSubline = Utils.findRequiredViewAsType(source, R.id.fragment_wearable_advanced_id_subline, "field 'advancedHardwareIdSubline'", TextView.class);
        // The last three rows, advancedConnect, advancedRemove and advancedNoBtle, have no typed
        // children here and are bound only as View.
        target.advancedConnect = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_connect, "field 'advancedConnect'");
        target.advancedRemove = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_remove, "field 'advancedRemove'");
        target.advancedNoBtle = Utils.findRequiredView(source, R.id.fragment_wearable_advanced_no_btle, "field 'advancedNoBtle'");
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local before nulling the field lets the method clear the
        // fragment's views after the binding has already let go of it.
        WearableFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }

        this.target = null;

        // Every field set in the constructor is nulled here, in the same order. A field added to
        // the constructor needs a matching line here, or its view stays referenced after unbind.
        target.statusCard = null;
        target.progress = null;
        target.alarmsCard = null;
        target.alarmList = null;
        target.addAlarm = null;
        target.addAlarmImage = null;
        target.alarmsDisabledDescr = null;
        target.notificationsIcon = null;
        target.notificationsIdleIcon = null;
        target.notificationsCard = null;
        target.idleNotification = null;
        target.idleNotificationSubline = null;
        target.idleNotificationSwitch = null;
        target.wearableNotifications = null;
        target.wearableNotificationsSwitch = null;
        target.notificationsDisabledDescr = null;
        target.advancedCard = null;
        target.advancedPrimaryGoal = null;
        target.primaryGoalIcon = null;
        target.currentPrimaryGoal = null;
        target.advancedSubviews = null;
        target.advancedSubviewsIcon = null;
        target.advancedCalibrate = null;
        target.advancedSoftwareVersion = null;
        target.advancedSoftwareVersionSubline = null;
        target.advancedHardwareId = null;
        target.advancedHardwareIdSubline = null;
        target.advancedConnect = null;
        target.advancedRemove = null;
        target.advancedNoBtle = null;
    }
}
