/*
 * Binds the view fields of WearableFragment to views found in a source through a ButterKnife
 * Finder, and clears them again. inject runs the same steps for each id: look up the view, throw
 * IllegalStateException naming the field if it is missing, then assign it. Fields typed as View
 * take the view as is; the others cast it to their declared type. reset sets every field that
 * inject fills back to null, so the fragment keeps no view references after calling it.
 */
package com.dradatro.android.me.fragments.drawer;

import android.support.v7.widget.SwitchCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.ui.WearableCardView;

public class WearableFragment$$ViewInjector {
  /**
   * Binds 30 fields in a fixed order and stops at the first missing view. For example, if
   * fragment_wearable_alarms is absent, statusCard and progress are already set, while alarmsCard
   * and every later field keep their old values.
   */
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.drawer.WearableFragment target, Object source) {
    View view;
    // The status card is cast to WearableCardView; a different view class at this id throws
    // ClassCastException instead of the IllegalStateException.
    view = finder.findById(source, R.id.fragment_wearable_status);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886957' for field 'statusCard' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.statusCard = (WearableCardView) view;
    view = finder.findById(source, R.id.fragment_wearable_progress);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886298' for field 'progress' was not found. If this view is optional add '@Optional' annotation.");
    }
    // A ProgressBar is required here; the cast fails for any other widget.
    target.progress = (ProgressBar) view;
    view = finder.findById(source, R.id.fragment_wearable_alarms);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886958' for field 'alarmsCard' was not found. If this view is optional add '@Optional' annotation.");
    }
    // alarmsCard is a plain View, so any widget at this id binds without a cast.
    target.alarmsCard = view;
    view = finder.findById(source, R.id.fragment_wearable_alarm_list);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886960' for field 'alarmList' was not found. If this view is optional add '@Optional' annotation.");
    }
    // alarmList must be a LinearLayout, since the cast requires that class or a subclass.
    target.alarmList = (LinearLayout) view;
    view = finder.findById(source, R.id.fragment_wearable_add_alarm);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886961' for field 'addAlarm' was not found. If this view is optional add '@Optional' annotation.");
    }
    // addAlarm stays a plain View, while its image below is cast to ImageView.
    target.addAlarm = view;
    view = finder.findById(source, R.id.fragment_wearable_add_alarm_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886962' for field 'addAlarmImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.addAlarmImage = (ImageView) view;
    view = finder.findById(source, R.id.fragment_wearable_alarms_disabled_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886959' for field 'alarmsDisabledDescr' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The alarms-disabled text must be a TextView.
    target.alarmsDisabledDescr = (TextView) view;
    // The notifications group starts here: two icons, the card, the idle notification row with its
    // subline and switch, the wearable notifications row with its switch, and a disabled
    // description.
    view = finder.findById(source, R.id.fragment_wearable_notifications_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886971' for field 'notificationsIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_wearable_notifications_idle_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886966' for field 'notificationsIdleIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsIdleIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_wearable_notifications);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886963' for field 'notificationsCard' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsCard = view;
    view = finder.findById(source, R.id.fragment_wearable_idle_notification);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886965' for field 'idleNotification' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.idleNotification = view;
    view = finder.findById(source, R.id.fragment_wearable_idle_notification_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886969' for field 'idleNotificationSubline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.idleNotificationSubline = (TextView) view;
    view = finder.findById(source, R.id.fragment_wearable_idle_notification_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886967' for field 'idleNotificationSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Both switches in this group are cast to SwitchCompat; a plain Switch in the layout would
    // fail the cast.
    target.idleNotificationSwitch = (SwitchCompat) view;
    view = finder.findById(source, R.id.fragment_wearable_orbit_notifications);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886970' for field 'wearableNotifications' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wearableNotifications = view;
    view = finder.findById(source, R.id.fragment_wearable_orbit_notifications_switch);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886972' for field 'wearableNotificationsSwitch' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.wearableNotificationsSwitch = (SwitchCompat) view;
    view = finder.findById(source, R.id.fragment_wearable_notifications_disabled_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886964' for field 'notificationsDisabledDescr' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.notificationsDisabledDescr = (TextView) view;
    // The advanced group starts here: the card, primary goal, subviews, calibrate, software
    // version, hardware id, connect, remove and the no-BTLE view.
    view = finder.findById(source, R.id.fragment_wearable_advanced);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886975' for field 'advancedCard' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedCard = view;
    view = finder.findById(source, R.id.fragment_wearable_setting_primary_goal);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886976' for field 'advancedPrimaryGoal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedPrimaryGoal = view;
    view = finder.findById(source, R.id.fragment_wearable_primary_goal_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886977' for field 'primaryGoalIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    // Only the icon and subline views in this group are cast; the row containers stay plain View.
    target.primaryGoalIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_wearable_primary_goal_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886979' for field 'currentPrimaryGoal' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.currentPrimaryGoal = (TextView) view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_subviews);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886980' for field 'advancedSubviews' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedSubviews = view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_subviews_icon);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886981' for field 'advancedSubviewsIcon' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedSubviewsIcon = (ImageView) view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_calibrate);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886982' for field 'advancedCalibrate' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedCalibrate = view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_software_version);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886983' for field 'advancedSoftwareVersion' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedSoftwareVersion = view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_software_version_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886985' for field 'advancedSoftwareVersionSubline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedSoftwareVersionSubline = (TextView) view;
    // advancedHardwareId binds the view at fragment_wearable_advanced_id; the field name and the
    // id name differ.
    view = finder.findById(source, R.id.fragment_wearable_advanced_id);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886986' for field 'advancedHardwareId' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedHardwareId = view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_id_subline);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886988' for field 'advancedHardwareIdSubline' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedHardwareIdSubline = (TextView) view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_connect);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886990' for field 'advancedConnect' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedConnect = view;
    view = finder.findById(source, R.id.fragment_wearable_advanced_remove);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886991' for field 'advancedRemove' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedRemove = view;
    // This is the last lookup; once it passes, all 30 fields hold views.
    view = finder.findById(source, R.id.fragment_wearable_advanced_no_btle);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131886989' for field 'advancedNoBtle' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.advancedNoBtle = view;
  }

  /**
   * Clears the same 30 fields in the order inject sets them. A field added to inject but not here
   * would keep its view after reset.
   */
  public static void reset(com.dradatro.android.me.fragments.drawer.WearableFragment target) {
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
