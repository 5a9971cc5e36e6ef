/*
 * Keeps four pieces of state: the current wearable device row, plus the alarm, smart alarm and
 * idle settings read from OrbitPreferences. onResume and onDeviceSelected reload all of them
 * before each full redraw in updateViews. Every edit takes the same path: change the object in
 * memory, write it to OrbitPreferences, pass a message or operation to
 * WearableConnectionFacade.fetch, then redraw the affected rows. Alarm edits open
 * WearableAlarmActivity with a slot index and come back through onActivityResult. Smart alarm data
 * exists only for a Moment device, and its three numbered fields belong to alarm slots 0, 1 and 2.
 */
package com.dradatro.android.me.modules.wearable;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.dradatro.android.btle.wearable.data.AlarmData;
import com.dradatro.android.btle.wearable.data.AlarmItem;
import com.dradatro.android.btle.wearable.data.IdleNotificationConfigurationData;
import com.dradatro.android.btle.wearable.data.SmartAlarmData;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.wearable.configuration.OrbitSubViewDialogFragment;
import com.dradatro.android.me.modules.wearable.configuration.WearableAlarmActivity;
import com.dradatro.android.me.modules.wearable.configuration.WearablePrimaryGoalDialogFragment;
import com.dradatro.android.me.modules.wearable.configuration.calibrate_moment.CalibrateMomentHandsActivity;
import com.dradatro.android.me.modules.wearable.notification.WearableIdleNotificationDialogFragment;
import com.dradatro.android.me.modules.wearable.notification.WearableNotificationsFragment;
import com.dradatro.android.me.ui.WearableCardView;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.AlarmDays;
import app.core.BaseFragment;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.IdleNotificationCallback;
import app.core.MeUtils;
import app.core.OrbitPreferences;
import app.core.ServiceHolder;
import app.core.SetAlarmMessage;
import app.core.SetSmartAlarmOperation;
import app.core.SingleFragmentActivity;
import app.core.UnpairDialog;
import app.core.WearableConnectTourActivity;
import app.core.WearableConnectionFacade;

/**
 * Settings of the paired wearable: its status, alarms (with smart alarm windows where the wearable
 * has them), the idle alert and phone notifications, and the advanced settings (primary goal,
 * sub-views, hands calibration, versions, connect and remove). Changes are stored and sent to the
 * wearable at once; the alarm and idle settings stored here are what the sync writes back too.
 */
public class WearableFragment extends BaseFragment implements WearableCardView.Callbacks,
        WearableIdleNotificationDialogFragment.OnIdleNotificationConfiguredListener,
        WearablePrimaryGoalDialogFragment.OnPrimaryGoalSelectedListener {

    /**
     * Request code for WearableAlarmActivity; onActivityResult ignores results that carry any
     * other code.
     */
    private static final int REQUEST_ALARM = 1;

    @BindView(R.id.fragment_wearable_status)
    WearableCardView statusCard;
    @BindView(R.id.fragment_wearable_progress)
    ProgressBar progress;
    @BindView(R.id.fragment_wearable_alarms)
    View alarmsCard;
    @BindView(R.id.fragment_wearable_alarm_list)
    LinearLayout alarmList;
    @BindView(R.id.fragment_wearable_add_alarm)
    View addAlarm;
    @BindView(R.id.fragment_wearable_add_alarm_image)
    ImageView addAlarmImage;
    @BindView(R.id.fragment_wearable_alarms_disabled_description)
    TextView alarmsDisabledDescr;
    @BindView(R.id.fragment_wearable_notifications_icon)
    ImageView notificationsIcon;
    @BindView(R.id.fragment_wearable_notifications_idle_icon)
    ImageView notificationsIdleIcon;
    @BindView(R.id.fragment_wearable_notifications)
    View notificationsCard;
    @BindView(R.id.fragment_wearable_idle_notification)
    View idleNotification;
    @BindView(R.id.fragment_wearable_idle_notification_subline)
    TextView idleNotificationSubline;
    @BindView(R.id.fragment_wearable_idle_notification_switch)
    SwitchCompat idleNotificationSwitch;
    @BindView(R.id.fragment_wearable_orbit_notifications)
    View wearableNotifications;
    @BindView(R.id.fragment_wearable_orbit_notifications_switch)
    SwitchCompat wearableNotificationsSwitch;
    @BindView(R.id.fragment_wearable_notifications_disabled_description)
    TextView notificationsDisabledDescr;
    @BindView(R.id.fragment_wearable_advanced)
    View advancedCard;
    @BindView(R.id.fragment_wearable_setting_primary_goal)
    View advancedPrimaryGoal;
    @BindView(R.id.fragment_wearable_primary_goal_icon)
    ImageView primaryGoalIcon;
    @BindView(R.id.fragment_wearable_primary_goal_subline)
    TextView currentPrimaryGoal;
    @BindView(R.id.fragment_wearable_advanced_subviews)
    View advancedSubviews;
    @BindView(R.id.fragment_wearable_advanced_subviews_icon)
    ImageView advancedSubviewsIcon;
    @BindView(R.id.fragment_wearable_advanced_calibrate)
    View advancedCalibrate;
    @BindView(R.id.fragment_wearable_advanced_software_version)
    View advancedSoftwareVersion;
    @BindView(R.id.fragment_wearable_advanced_software_version_subline)
    TextView advancedSoftwareVersionSubline;
    @BindView(R.id.fragment_wearable_advanced_id)
    View advancedHardwareId;
    @BindView(R.id.fragment_wearable_advanced_id_subline)
    TextView advancedHardwareIdSubline;
    @BindView(R.id.fragment_wearable_advanced_connect)
    View advancedConnect;
    @BindView(R.id.fragment_wearable_advanced_remove)
    View advancedRemove;
    @BindView(R.id.fragment_wearable_advanced_no_btle)
    View advancedNoBtle;

    /**
     * The views of one alarm row.
     */
    static class AlarmListViewHolder {
        @BindView(R.id.list_item_alarm_root_view)
        View rootView;
        @BindView(R.id.list_item_alarm_icon)
        ImageView icon;
        @BindView(R.id.list_item_alarm_time)
        TextView time;
        @BindView(R.id.list_item_alarm_days)
        TextView days;
        @BindView(R.id.list_item_alarm_switch)
        SwitchCompat toggle;
        @BindView(R.id.list_item_alarm_smartIndicator)
        TextView smartIndicator;

        AlarmListViewHolder(View root) {
            ButterKnife.bind(this, root);
        }
    }

    /**
     * The first wearable from DeviceManager, or the device picked on the status card. When it is
     * null, updateViews hides the alarm and notification cards and the device-specific rows.
     */
    private DeviceTables.DeviceRow device;
    /**
     * Never null once loadSettings has run. Its alarm array sets the slots that the list, the add
     * button and onActivityResult work on.
     */
    private AlarmData alarmData;
    /**
     * Non-null only for a Moment device. When it is null, the smart indicator stays hidden and the
     * alarm screen is told that smart alarms are not available.
     */
    private SmartAlarmData smartAlarmData;
    /**
     * Never null once loadSettings has run. The idle switch changes this object in place before it
     * is stored and sent.
     */
    private IdleNotificationConfigurationData idleConfig;

    @Override
    public int getLayoutResId() {
        return R.layout.meparts_fragment_wearable;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The title is set only when the host is a SingleFragmentActivity; any other host keeps
        // its own action bar title.
        if (getActivity() instanceof SingleFragmentActivity) {
            ActionBar actionBar = ((SingleFragmentActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                actionBar.setTitle(R.string.drawer_wearables);
            }
        }
        statusCard.setCallbacks(this);

        addAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new alarm takes the first free slot; with all slots set nothing opens.
                int index = findFreeAlarmIndex();
                if (index >= 0) {
                    editAlarm(index);
                }
            }
        });
        idleNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WearableIdleNotificationDialogFragment.newInstance(idleConfig).show(getChildFragmentManager(), "idleNotificationDialog");
            }
        });
        // updateIdleNotificationViews calls setChecked with the stored value, which fires this
        // listener. The comparison then finds equal values, so the setting is not stored and sent
        // again.
        idleNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (idleConfig.getEnableNotification() != isChecked) {
                    idleConfig.setEnableNotification(isChecked);
                    onIdleNotificationConfigured(idleConfig);
                }
            }
        });
        wearableNotifications.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(SingleFragmentActivity.createIntent(getActivity(), WearableNotificationsFragment.class));
            }
        });
        // Writes straight to the service flag with no access check. updateViews also calls
        // setChecked, which writes the stored value back unchanged.
        wearableNotificationsSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                ServiceHolder.getService().orbitNotificationsEnabled.set(isChecked);
            }
        });
        advancedPrimaryGoal.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WearablePrimaryGoalDialogFragment.newInstance().show(getChildFragmentManager(), "primaryGoalDialog");
            }
        });
        advancedSubviews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrbitSubViewDialogFragment.newInstance().show(getChildFragmentManager(), "subViewDialog");
            }
        });
        advancedCalibrate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), CalibrateMomentHandsActivity.class));
            }
        });
        advancedConnect.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the status card's add-device callback, so both open the connect tour.
                onAddDeviceSelected();
            }
        });
        advancedRemove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new UnpairDialog(getActivity()).show();
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Settings may have been changed by a sync or another screen meanwhile.
        device = DeviceManager.getInstance(getActivity()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        // device must be read before loadSettings, because whether smart alarm data is loaded
        // depends on device.isMoment().
        loadSettings(getActivity());
        updateViews();
    }

    @Override
    public void onAddDeviceSelected() {
        startActivity(new Intent(getActivity(), WearableConnectTourActivity.class));
    }

    /**
     * Does the same reload as onResume, but for the device picked on the status card instead of
     * the first one found.
     */
    @Override
    public void onDeviceSelected(DeviceTables.DeviceRow device) {
        this.device = device;
        loadSettings(getActivity());
        updateViews();
    }

    /**
     * Called by the idle dialog and by the idle switch. The data is stored, sent in an
     * IdleNotificationCallback, and only the idle row is redrawn.
     */
    @Override
    public void onIdleNotificationConfigured(IdleNotificationConfigurationData data) {
        idleConfig = data;
        OrbitPreferences.getInstance(getActivity()).setIdleNotificationConfig(data);
        WearableConnectionFacade.fetch(getActivity(), new IdleNotificationCallback(data));
        updateIdleNotificationViews();
    }

    /**
     * The parameter is not used. updateViews reads the goal again from OrbitPreferences to refresh
     * its subline.
     */
    @Override
    public void onPrimaryGoalSelected(int primaryGoal) {
        updateViews();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled edits, other requests and results without data leave everything unchanged.
        if (requestCode != REQUEST_ALARM || resultCode != android.app.Activity.RESULT_OK || data == null) {
            return;
        }
        AlarmItem item = (AlarmItem) data.getSerializableExtra("alarmItem");
        int index = data.getIntExtra("index", -1);
        // The index is the one editAlarm put in the extras. A missing index (default -1) or one
        // outside the array is dropped, so the write below stays in bounds.
        if (item == null || index < 0 || index >= alarmData.getAlarms().length) {
            return;
        }
        // The returned item replaces the slot. The plain alarms are stored and sent before the
        // smart alarm settings.
        alarmData.getAlarms()[index] = item;
        saveAlarms();
        // Smart settings are applied only for a Moment; for other devices the smart extras are
        // ignored. A missing window extra falls back to the default window.
        if (smartAlarmData != null) {
            setSmartAlarm(index, data.getBooleanExtra("smartAlarmEnabled", false),
                    data.getByteExtra("smartAlarmTimeWindow", SmartAlarmData.DEFAULT_SMART_ALARM_TIME_WINDOW));
            OrbitPreferences.getInstance(getActivity()).setSmartAlarmData(smartAlarmData);
            WearableConnectionFacade.fetch(getActivity(), new SetSmartAlarmOperation(smartAlarmData));
        }
        updateAlarmViews();
    }

    /**
     * Fills the settings fields from OrbitPreferences and creates defaults when nothing is stored,
     * so the rest of the class can use alarmData and idleConfig without null checks. For example,
     * no device or a device that is not a Moment leaves smartAlarmData null, while a Moment with
     * nothing stored gets a new SmartAlarmData.
     */
    private void loadSettings(Context context) {
        OrbitPreferences preferences = OrbitPreferences.getInstance(context);
        alarmData = preferences.getAlarmData();
        if (alarmData == null) {
            alarmData = new AlarmData();
        }
        smartAlarmData = device != null && device.isMoment() ? preferences.getSmartAlarmData() : null;
        if (device != null && device.isMoment() && smartAlarmData == null) {
            smartAlarmData = new SmartAlarmData();
        }
        idleConfig = preferences.getIdleNotificationConfig();
        if (idleConfig == null) {
            idleConfig = new IdleNotificationConfigurationData();
        }
    }

    /**
     * Sets visibility and enabled state from two facts: whether a device exists and whether the
     * phone has Bluetooth LE. Without Bluetooth LE the cards of an existing device stay visible,
     * but their controls are disabled and the explanatory notes are shown. For example, with
     * Bluetooth LE and no device, the alarm and notification cards are hidden and only the connect
     * row is offered.
     */
    private void updateViews() {
        boolean hasDevice = device != null;
        boolean hasBle = MeUtils.hasBluetoothLe(getActivity());

        advancedNoBtle.setVisibility(hasBle ? View.GONE : View.VISIBLE);
        alarmsCard.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        notificationsCard.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        alarmsDisabledDescr.setVisibility(hasBle ? View.GONE : View.VISIBLE);
        notificationsDisabledDescr.setVisibility(hasBle ? View.GONE : View.VISIBLE);
        addAlarm.setEnabled(hasBle);
        idleNotification.setEnabled(hasBle);
        wearableNotifications.setEnabled(hasBle);

        // Primary goal and hand calibration are Moment-only rows, and sub-views are Orbit-only;
        // with no device all three are hidden.
        advancedPrimaryGoal.setVisibility(hasDevice && device.isMoment() ? View.VISIBLE : View.GONE);
        advancedCalibrate.setVisibility(hasDevice && device.isMoment() ? View.VISIBLE : View.GONE);
        advancedSubviews.setVisibility(hasDevice && device.isOrbit() ? View.VISIBLE : View.GONE);
        advancedSoftwareVersion.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        advancedHardwareId.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        advancedRemove.setVisibility(hasDevice ? View.VISIBLE : View.GONE);
        // The connect row shows only when Bluetooth LE is present and no device is known.
        advancedConnect.setVisibility(hasDevice || !hasBle ? View.GONE : View.VISIBLE);
        if (hasDevice) {
            advancedSoftwareVersionSubline.setText(getString(R.string.orbit_software_version,
                    device.firmwareVersion == null ? "" : device.firmwareVersion));
            // Shown without the separators, e.g. "AA:BB:CC" as "AABBCC".
            advancedHardwareIdSubline.setText(device.udid == null ? "" : device.udid.replaceAll(":", ""));
            // The stored primary goal: 2 active minutes, 3 calories, anything else steps (as the dialog reads it).
            int primaryGoal = OrbitPreferences.getInstance(getActivity()).getMomentPrimaryGoal();
            currentPrimaryGoal.setText(primaryGoal == 2 ? R.string.active_minutes
                    : primaryGoal == 3 ? R.string.calories : R.string.meparts_wearable_steps);
        }

        // Both switches and the alarm list are refreshed on every call, so they match what was
        // just loaded.
        wearableNotificationsSwitch.setChecked(ServiceHolder.getService().orbitNotificationsEnabled.get());
        updateIdleNotificationViews();
        updateAlarmViews();
    }

    /**
     * The subline shows the start and end of the idle window, each formatted by formatTime in the
     * device's time format.
     */
    private void updateIdleNotificationViews() {
        idleNotificationSwitch.setChecked(idleConfig.getEnableNotification());
        idleNotificationSubline.setText(getString(R.string.idle_notification_summary,
                formatTime(idleConfig.getStartTimeHour(), idleConfig.getStartTimeMinute()),
                formatTime(idleConfig.getEndTimeHour(), idleConfig.getEndTimeMinute())));
    }

    /**
     * Rebuilds the list from scratch and inflates one row for each set slot. Each row keeps its
     * slot index, so editing and the smart indicator refer to the right array entry. For example,
     * slots [07:00, empty, 06:30] give two rows with indices 0 and 2, and the add button stays
     * visible because slot 1 is free.
     */
    private void updateAlarmViews() {
        alarmList.removeAllViews();
        AlarmItem[] alarms = alarmData.getAlarms();
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        AlarmDays alarmDays = new AlarmDays();
        for (int i = 0; i < alarms.length; i++) {
            final AlarmItem alarm = alarms[i];
            if (alarm == null || !isSet(alarm)) {
                continue;
            }
            final int index = i;
            View row = inflater.inflate(R.layout.meparts_list_item_wearable_alarm, alarmList, false);
            AlarmListViewHolder holder = new AlarmListViewHolder(row);
            holder.time.setText(formatTime(alarm.getHour(), alarm.getMinute()));
            holder.days.setText(alarmDays.describeDays(getActivity(), alarm));
            holder.smartIndicator.setVisibility(isSmartAlarmEnabled(index) ? View.VISIBLE : View.GONE);
            // A switched-off alarm keeps its slot and row, and only its deleted flag marks it as
            // off.
            holder.toggle.setChecked(!alarm.isDeleted());
            // The listener is attached after setChecked, so filling the row does not trigger a
            // save.
            holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // Switching off keeps the time, so the alarm can be switched on again.
                    alarm.setDeleted(!isChecked);
                    saveAlarms();
                }
            });
            holder.rootView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    editAlarm(index);
                }
            });
            alarmList.addView(row);
        }
        // Hidden when no slot is free, which matches the -1 check in the add button's click
        // handler.
        addAlarm.setVisibility(findFreeAlarmIndex() >= 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Opens WearableAlarmActivity with the slot's alarm (a new AlarmItem when the slot is null),
     * its index and its smart alarm state. onActivityResult needs the index to put the result back
     * in the same slot.
     */
    private void editAlarm(int index) {
        AlarmItem alarm = alarmData.getAlarms()[index];
        Intent intent = new Intent(getActivity(), WearableAlarmActivity.class);
        intent.putExtra("alarmItem", alarm == null ? new AlarmItem() : alarm.copy());
        intent.putExtra("index", index);
        intent.putExtra("smartAlarmAvailable", smartAlarmData != null);
        intent.putExtra("smartAlarmEnabled", isSmartAlarmEnabled(index));
        intent.putExtra("smartAlarmTimeWindow", getSmartAlarmTimeWindow(index));
        startActivityForResult(intent, REQUEST_ALARM);
    }

    /**
     * Stores the whole AlarmData and sends it in one SetAlarmMessage. This runs after every alarm
     * change, including each toggle of a row's switch.
     */
    private void saveAlarms() {
        OrbitPreferences.getInstance(getActivity()).setAlarmData(alarmData);
        WearableConnectionFacade.fetch(getActivity(), new SetAlarmMessage(alarmData));
    }

    /**
     * @return the first slot without a time, or -1 when all are set
     */
    private int findFreeAlarmIndex() {
        AlarmItem[] alarms = alarmData.getAlarms();
        for (int i = 0; i < alarms.length; i++) {
            if (alarms[i] == null || !isSet(alarms[i])) {
                return i;
            }
        }
        return -1;
    }

    /**
     * A slot is set when it holds a clock time; 255 marks an empty slot.
     */
    private static boolean isSet(AlarmItem alarm) {
        // A slot counts as empty if either field is 255; for example, hour 7 with minute 255 is
        // not set.
        return alarm.getHour() != 255 && alarm.getMinute() != 255;
    }

    /**
     * Slots 0 to 2 map to the three numbered smart alarm fields. Any other slot, or missing smart
     * data, reads as disabled.
     */
    private boolean isSmartAlarmEnabled(int index) {
        if (smartAlarmData == null) {
            return false;
        }
        switch (index) {
            case 0:
                return smartAlarmData.getSmartAlarm1Enabled();
            case 1:
                return smartAlarmData.getSmartAlarm2Enabled();
            case 2:
                return smartAlarmData.getSmartAlarm3Enabled();
            default:
                return false;
        }
    }

    /**
     * Returns the default window in the same cases where isSmartAlarmEnabled returns false.
     */
    private byte getSmartAlarmTimeWindow(int index) {
        if (smartAlarmData == null) {
            return SmartAlarmData.DEFAULT_SMART_ALARM_TIME_WINDOW;
        }
        switch (index) {
            case 0:
                return smartAlarmData.getSmartAlarm1TimeWindow();
            case 1:
                return smartAlarmData.getSmartAlarm2TimeWindow();
            case 2:
                return smartAlarmData.getSmartAlarm3TimeWindow();
            default:
                return SmartAlarmData.DEFAULT_SMART_ALARM_TIME_WINDOW;
        }
    }

    /**
     * Writes both values for slots 0 to 2 and ignores any other slot. Callers must first check
     * that smartAlarmData is non-null, as onActivityResult does.
     */
    private void setSmartAlarm(int index, boolean enabled, byte timeWindow) {
        switch (index) {
            case 0:
                smartAlarmData.setSmartAlarm1Enabled(enabled);
                smartAlarmData.setSmartAlarm1TimeWindow(timeWindow);
                break;
            case 1:
                smartAlarmData.setSmartAlarm2Enabled(enabled);
                smartAlarmData.setSmartAlarm2TimeWindow(timeWindow);
                break;
            case 2:
                smartAlarmData.setSmartAlarm3Enabled(enabled);
                smartAlarmData.setSmartAlarm3TimeWindow(timeWindow);
                break;
            default:
                break;
        }
    }

    /**
     * Takes the current date with the given hour and minute and formats it in the device's time
     * format. For example, 16 and 30 show as "16:30" with the 24-hour setting or "4:30 PM" without
     * it.
     */
    private String formatTime(int hour, int minute) {
        Calendar calendar = GregorianCalendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        return DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());
    }
}
