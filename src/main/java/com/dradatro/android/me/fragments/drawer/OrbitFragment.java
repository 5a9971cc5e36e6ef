/*
 * Shows and edits the settings of a paired Orbit device: connection status, up to three alarms,
 * the idle notification window, firmware update, hardware id and unpairing. Alarms and the idle
 * configuration are read from `OrbitDataStore` and edited either inline or through child dialogs
 * that report back via `onAlarmChanged` and `onIdleNotificationSet`. Every change is sent to the
 * device as a sync command and also stored. Connection state arrives as sticky EventBus events,
 * which enable or dim the settings section. A time-tick receiver, registered from `onResume` to
 * `onPause`, rebuilds the alarm rows once a minute.
 */
package com.dradatro.android.me.fragments.drawer;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.dradatro.android.btle.orbit.command.AlarmSyncCommand;
import com.dradatro.android.btle.orbit.command.IdleSyncCommand;
import com.dradatro.android.btle.orbit.data.Alarm;
import com.dradatro.android.btle.orbit.data.AlarmConfig;
import com.dradatro.android.btle.orbit.data.IdleNotificationConfig;
import com.dradatro.android.common.AppInfoProvider;
import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.util.tracking.ScreenTracker;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.activities.SingleFragmentActivity;
import com.dradatro.android.me.bluetooth.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.bluetooth.orbit.OrbitDataStore;
import com.dradatro.android.me.helper.AlarmHelper;
import com.dradatro.android.me.helper.FirmwareUpdateHelper;
import com.dradatro.android.me.helper.FeatureFlags;
import com.dradatro.android.me.helper.OrbitUnpairHelper;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.fragments.BaseDetailFragment;
import com.dradatro.android.me.fragments.dialog.OrbitAlarmDialogFragment;
import com.dradatro.android.me.fragments.dialog.OrbitIdleNotificationDialogFragment;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.ui.OrbitStatusCardView;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.GregorianCalendar;

import org.ocpsoft.prettytime.PrettyTime;

/**
 * The two listener interfaces supply `onAlarmChanged` and `onIdleNotificationSet`, through which
 * the alarm and idle notification dialogs return their results.
 */
public class OrbitFragment extends BaseDetailFragment
        implements OrbitAlarmDialogFragment.OnAlarmChangedListener, OrbitIdleNotificationDialogFragment.IdleNotificationListener {

    @InjectView(R.id.fragment_orbit_status)
    OrbitStatusCardView statusCard;

    @InjectView(R.id.fragment_orbit_settings)
    View settings;

    @InjectView(R.id.fragment_orbit_alarm_list)
    LinearLayout alarmList;
    @InjectView(R.id.fragment_orbit_add_alarm)
    View addAlarm;

    @InjectView(R.id.fragment_orbit_idle_notification)
    View idleNotification;
    @InjectView(R.id.fragment_orbit_idle_notification_summary)
    TextView idleNotificationSummary;
    @InjectView(R.id.fragment_orbit_idle_notification_period)
    TextView idleNotificationPeriod;
    @InjectView(R.id.fragment_orbit_idle_notification_switch)
    SwitchCompat idleNotificationSwitch;

    @InjectView(R.id.fragment_orbit_fw_update)
    View firmwareUpdate;
    @InjectView(R.id.fragment_orbit_id)
    View orbitId;
    @InjectView(R.id.fragment_orbit_fw_update_title)
    TextView firmwareUpdateTitle;
    @InjectView(R.id.fragment_orbit_fw_update_summary)
    TextView firmwareUpdateSummary;

    @InjectView(R.id.fragment_orbit_disconnect)
    View unpairDevice;

    @InjectView(R.id.fragment_orbit_hardware_id)
    TextView orbitHardwareId;

    /**
     * Holds every alarm slot from the stored config, including unset slots whose hour and minute
     * are both `0xFF`. A position in this list is the index passed to dialogs and back to
     * `onAlarmChanged`. It stays null until the first `reloadAlarms`.
     */
    private ArrayList<Alarm> alarms;
    /**
     * A scratch calendar shared by all time formatting. Only its hour and minute are set before
     * each use, and only the time of day is ever formatted from it.
     */
    private Calendar calendar = GregorianCalendar.getInstance();
    /**
     * Null until `loadIdleSettings` runs in `onViewCreated`; `updateIdleNotificationViews` returns
     * early while it is null.
     */
    private IdleNotificationConfig idleSettings;
    private AlarmHelper alarmFormatter = new AlarmHelper();
    /**
     * The last connection state received from EventBus; `updateOrbitViews` switches on it.
     */
    private OrbitConnectionStatus.CurrentOperation currentOperation;

    /**
     * Holds the views of one inflated alarm row. Its constructor binds them, so a new holder is
     * made for each row that `addAlarmView` inflates.
     */
    static class AlarmListViewHolder {
        @InjectView(R.id.list_item_alarm_time)
        TextView time;
        @InjectView(R.id.list_item_alarm_days)
        TextView days;
        @InjectView(R.id.list_item_alarm_switch)
        SwitchCompat toggle;


        public AlarmListViewHolder(View root) {
            ButterKnife.inject(this, root);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedState) {
        super.onViewCreated(view, savedState);

        final OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

        statusCard.setDisplayTitle(false);

        addAlarm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Picks the first unset slot. When every slot is in use, the index is -1 and the
                // tap does nothing. The dialog receives that slot's placeholder alarm and index,
                // so its result is written back into the same slot.
                int alarmIndex = findUnsetAlarmIndex();
                if (alarmIndex >= 0) {
                    OrbitAlarmDialogFragment.newInstance(alarms.get(alarmIndex), alarmIndex).show(getChildFragmentManager(), "alarmDialog");
                }
            }
        });
        idleNotification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrbitIdleNotificationDialogFragment.newInstance(idleSettings).show(getChildFragmentManager(), "idleNotificationDialog");

            }
        });

        idleNotificationSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A checked switch means enabled, so the config stores the inverse.
                // `updateIdleNotificationViews` then calls `setChecked` with the same value, which
                // does not fire this listener again.
                idleSettings.setDisabled(!isChecked);
                saveIdleSettings();
                updateIdleNotificationViews();
            }
        });
        firmwareUpdateTitle.setText(getString(R.string.orbit_software_version, orbitSettings.softwareVersion.get()));
        refreshFirmwareUpdate();
        // Colons are stripped for display, so "AA:BB:CC" is shown as "AABBCC".
        orbitHardwareId.setText(orbitSettings.hardwareId.get().replaceAll(":", ""));
        unpairDevice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpairing is ignored while a Bluetooth operation is running;
                // `refreshUnpairButton` also greys out and disables the button in that state.
                if (!OrbitBluetoothHelper.isBusy()) {
                    new OrbitUnpairHelper(getActivity()).unpair();
                }
            }
        });
        firmwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FirmwareUpdateHelper.getInstance().startUpdate(getActivity());
                FirmwareUpdateHelper.getInstance().setInstallRequested(true);
            }
        });
        // Only the settings subtree is disabled here; `orbitId` is only dimmed.
        setViewTreeEnabled(settings, false);
        settings.setAlpha(0.4f);
        orbitId.setAlpha(0.4f);

        EventBus.getDefault().registerSticky(this);

        loadIdleSettings();
    }

    @Override
    public void onStart() {
        super.onStart();
        ScreenTracker.getInstance().trackScreen(getActivity(), "settings_orbit");
    }

    @Override
    public void onResume() {
        super.onResume();
        refreshFirmwareUpdate();
        AppInfoProvider.getInstance().getAppInfo().getActivityInterceptor().getTracker().trackScreen("Settings Orbit");

        // Reloading on every resume picks up alarm changes stored while the fragment was paused.
        reloadAlarms();

        // `ACTION_TIME_TICK` fires once per minute and can only be received by a receiver
        // registered in code. The matching unregister in `onPause` keeps registrations balanced,
        // so unregistering never meets an unregistered receiver.
        getActivity().registerReceiver(timeTickReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The action bar title is set only when the host is a `SingleFragmentActivity`.
        if (activity instanceof SingleFragmentActivity) {
            ((SingleFragmentActivity) activity).getSupportActionBar().setTitle(R.string.drawer_orbit);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        getActivity().unregisterReceiver(timeTickReceiver);
    }

    /**
     * Returns early when the fragment is not added, since `getString` needs an attached activity.
     * The row is dimmed when disconnected. The update summary is shown only when both the stored
     * settings and `FirmwareUpdateHelper` report an update, and the row is tappable only while
     * connected. For example, when connected the summary becomes the "update available" text, then
     * " - ", then the tap-to-install text.
     */
    public void refreshFirmwareUpdate() {
        if (!isAdded())
            return;
        boolean isConnected = OrbitConnectionService.isOrbitConnected();
        firmwareUpdate.animate().alpha(isConnected ? 1f : 0.4f);
        OrbitSettings orbitSettings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();
        if (orbitSettings.isFirmwareUpdateAvailable() && FirmwareUpdateHelper.getInstance().isUpdateAvailable()) {
            firmwareUpdate.setEnabled(isConnected);
            String updateAvailableText = getString(R.string.orbit_update_available, orbitSettings.availableVersion.get());
            if (isConnected)
                updateAvailableText += " - " + getString(R.string.tap_to_install);

            firmwareUpdateSummary.setText(updateAvailableText);
            firmwareUpdateSummary.setVisibility(View.VISIBLE);
        } else {
            firmwareUpdate.setEnabled(false);
            firmwareUpdateSummary.setVisibility(View.GONE);
        }
        // The version title is rewritten on every call, so a version stored after an update shows
        // up on the next refresh.
        firmwareUpdateTitle.setText(getString(R.string.orbit_software_version, orbitSettings.softwareVersion.get()));
    }

    /**
     * Mirrors the busy check in the unpair click handler: while busy the button is disabled and
     * faded to `0.4` alpha, otherwise it is enabled at full alpha.
     */
    private void refreshUnpairButton() {
        if (!isAdded())
            return;
        boolean isOrbitBusy = OrbitBluetoothHelper.isBusy();
        unpairDevice.setEnabled(!isOrbitBusy);
        unpairDevice.animate().alpha(isOrbitBusy ? 0.4f : 1f);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Balances `registerSticky` in `onViewCreated`, so events are not delivered to views that
        // have been torn down.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Called by EventBus on the main thread. While `FeatureFlags.isOrbitBlocked` is true, events
     * are dropped and the section keeps its previous state, which is disabled from
     * `onViewCreated`.
     */
    public void onEventMainThread(OrbitConnectionStatus.CurrentOperation operation) {
        if (FeatureFlags.isOrbitBlocked()) {
            return;
        }
        currentOperation = operation;
        updateOrbitViews();
    }

    /**
     * Only `FOREGROUND_CONNECTED_OK` enables and brightens the settings. Every other state
     * disables and dims them. The firmware and unpair rows are refreshed after the switch in every
     * case.
     */
    private void updateOrbitViews() {
        switch (currentOperation) {
            case FOREGROUND_CONNECTED_OK:
                refreshFirmwareUpdate();
                setViewTreeEnabled(settings, true);
                settings.animate().alpha(1f);
                orbitId.animate().alpha(1f);
                break;
            default:
                setViewTreeEnabled(settings, false);
                settings.animate().alpha(0.4f);
                orbitId.animate().alpha(0.4f);
        }
        refreshFirmwareUpdate();
        refreshUnpairButton();
    }

    /**
     * `setEnabled` does not reach child views, so the recursion is what makes every nested row
     * inside a `ViewGroup` ignore input.
     */
    private void setViewTreeEnabled(View v, boolean enabled) {
        v.setEnabled(enabled);
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                setViewTreeEnabled(((ViewGroup) v).getChildAt(i), enabled);
            }
        }
    }

    /**
     * Reuses the same list instance and refills it from the stored config. With no stored config
     * the list stays empty, only the add row remains, and `findUnsetAlarmIndex` returns -1.
     */
    private void reloadAlarms() {
        if (alarms != null)
            alarms.clear();
        else
            alarms = new ArrayList<Alarm>();

        AlarmConfig config = OrbitDataStore.getInstance(getActivity()).getAlarmConfig();
        if (config != null) {
            Collections.addAll(alarms, config.getAlarms());
        }
        refreshAlarmList();
    }

    private void loadIdleSettings() {
        idleSettings = OrbitDataStore.getInstance(getActivity()).getIdleNotificationConfig();
        updateIdleNotificationViews();
    }

    /**
     * Snapshots the list in its current order into a new `AlarmConfig`, sends it to the device,
     * then stores it, so slot order on the device matches this list.
     */
    private void saveAlarms() {
        AlarmConfig alarmConfig = new AlarmConfig();
        alarmConfig.setAlarms(alarms.toArray(new Alarm[alarms.size()]));
        OrbitBluetoothHelper.sendCommand(getActivity(), new AlarmSyncCommand(alarmConfig));
        OrbitDataStore.getInstance(getActivity()).setAlarmConfig(alarmConfig);
    }


    private void saveIdleSettings() {
        OrbitBluetoothHelper.sendCommand(getActivity(), new IdleSyncCommand(idleSettings));
        OrbitDataStore.getInstance(getActivity()).setIdleNotificationConfig(idleSettings);
    }

    /**
     * Formats the start and end times in the user's time format. For example, a start of 22:00 and
     * an end of 7:30 show as "10:00 PM" and "7:30 AM" with a 12-hour setting. It returns early
     * while detached or before any config is loaded.
     */
    private void updateIdleNotificationViews() {
        if (getActivity() == null || idleSettings == null)
            return;
        calendar.set(Calendar.HOUR_OF_DAY, idleSettings.getStartHour());
        calendar.set(Calendar.MINUTE, idleSettings.getStartMinute());

        String hoursMinutesStart = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());

        calendar.set(Calendar.HOUR_OF_DAY, idleSettings.getEndHour());
        calendar.set(Calendar.MINUTE, idleSettings.getEndMinute());
        String hoursMinutesEnd = DateFormat.getTimeFormat(getActivity()).format(calendar.getTime());

        idleNotificationPeriod.setText(getString(R.string.orbit_idle_notification_period, String.valueOf(idleSettings.getInactivePeriod())));
        idleNotificationSummary.setText(getString(R.string.orbit_idle_notification_timespan, hoursMinutesStart, hoursMinutesEnd));
        idleNotificationSwitch.setChecked(idleSettings.isEnabled());
    }

    /**
     * Rebuilds the alarm rows from `alarms`, leaving the trailing add row in place.
     */
    private void refreshAlarmList() {
        if (alarms == null)
            return;
        // the last child is the "add alarm" row and stays
        for (int i = alarmList.getChildCount() - 2; i >= 0; i--) {
            alarmList.removeViewAt(i);
        }
        // Only the first three slots are considered. Walking backwards while each row is inserted
        // at position 0 leaves slot 0 at the top. Unset slots add no row.
        for (int i = Math.min(3, alarms.size()) - 1; i >= 0; i--) {
            addAlarmView(alarms.get(i), i);
        }
        // The child count is the number of drawn alarms plus the add row, so the add row is hidden
        // once three alarms are shown.
        if (alarmList.getChildCount() >= 4)
            addAlarm.setVisibility(View.GONE);
        else
            addAlarm.setVisibility(View.VISIBLE);
    }

    private void addAlarmView(final Alarm alarm, final int index) {
        if (alarm.getHour() == 0xFF && alarm.getMinute() == 0xFF)
            return;//skipping dummy alarms
        // Inflated with `attachToRoot` false so that `addView` below decides the row's position.
        final View createdView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_alarm, alarmList, false);
        final AlarmListViewHolder holder = new AlarmListViewHolder(createdView);
        calendar.set(Calendar.HOUR_OF_DAY, alarm.getHour());
        calendar.set(Calendar.MINUTE, alarm.getMinute());
        holder.time.setText(DateFormat.getTimeFormat(getActivity()).format(calendar.getTime()));
        updateAlarmTime(holder.days, alarm, false);
        holder.toggle.setChecked(!alarm.isDisabled());
        holder.toggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Re-enabling a repeating alarm schedules its next occurrence and shows a toast.
                // `updateAlarmTime` may then mark it disabled again if that time is not in the
                // future. The whole list is saved afterwards either way.
                alarm.setDisabled(!isChecked);
                if (alarm.isRepeating()) {
                    if (!alarm.isDisabled()) {
                        AlarmHelper.scheduleAlarm(alarm, alarm.getHour(), alarm.getMinute());
                        showAlarmToast(alarm);
                    }
                    updateAlarmTime(holder.days, alarm, true);
                }
                saveAlarms();
            }
        });
        createdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OrbitAlarmDialogFragment.newInstance(alarm, index).show(getChildFragmentManager(), "alarmDialog");
            }
        });
        // Inserting at position 0 keeps alarm rows above the add row.
        alarmList.addView(createdView, 0);
    }

    /**
     * For a repeating alarm the label is "today" when the next ring falls on the current day of
     * year, and "tomorrow" for any other day. For example, a next ring on day 120 when today is
     * day 120 gives "today", and day 121 gives "tomorrow". If the alarm is disabled or its next
     * time is not after now, the alarm is marked disabled and the label is blanked; that change is
     * stored only by the next `saveAlarms`.
     */
    private void updateAlarmTime(TextView view, Alarm alarm, boolean animate) {
        if (alarm.isRepeating()) {
            Calendar nextAlarmTime = AlarmHelper.getNextAlarmTime(alarm);
            if (alarm.isDisabled() || nextAlarmTime.compareTo(Calendar.getInstance()) <= 0) {
                alarm.setDisabled(true);
                setTextMaybeAnimated(view, "", animate);
            } else {
                String description = (nextAlarmTime.get(Calendar.DAY_OF_YEAR) == Calendar.getInstance().get(Calendar.DAY_OF_YEAR)) ? getString(R.string.today) : getString(R.string.tomorrow);
                setTextMaybeAnimated(view, description, animate);
            }
        } else {
            setTextMaybeAnimated(view, alarmFormatter.formatAlarm(getActivity(), alarm), animate);
        }

    }

    private void setTextMaybeAnimated(TextView view, String text, boolean animate) {
        if (animate)
            animateTextChange(view, text);
        else
            view.setText(text);
    }

    /**
     * With non-empty text, the new text is set at once and faded in from 0 to 1 over 100 ms. With
     * empty text, the old text fades out first and is cleared by the end action, so it stays
     * visible during the fade.
     */
    private void animateTextChange(final TextView view, final String text) {
        boolean showText = !TextUtils.isEmpty(text);
        if (showText)
            view.setText(text);
        view.setAlpha(showText ? 0f : 1f);
        view.animate().alpha(showText ? 1f : 0f).setDuration(100).withEndAction(new Runnable() {
            @Override
            public void run() {
                view.setText(text);
            }
        });
    }

    /**
     * Linear scan that returns the first slot whose hour and minute are both `0xFF`, or -1 when
     * there is none.
     */
    private int findUnsetAlarmIndex() {
        int index = 0;
        for (Alarm a : alarms) {
            if (a.getHour() == 0xFF && a.getMinute() == 0xFF) {
                return index;
            }
            index++;
        }
        return -1;
    }

    private void showAlarmToast(Alarm alarm) {
        // The toast shows the next ring as a relative phrase built by PrettyTime from
        // `AlarmHelper.getNextAlarmTime`.
        String prettyTimeString = new PrettyTime().format(new Date(AlarmHelper.getNextAlarmTime(alarm).getTimeInMillis()));
        String toastText = getString(R.string.alarm_will_ring, prettyTimeString);
        Toast.makeText(getActivity(), toastText, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlarmChanged(Alarm alarm, int index) {
        if (alarm.isDisabled()) {
            alarms.remove(index);
            alarms.add(alarm);
        } else {
            alarms.set(index, alarm);
            if (alarm.isRepeating()) {
                showAlarmToast(alarm);
            }
        }
        saveAlarms();
        refreshAlarmList();
    }

    @Override
    public void onIdleNotificationSet(IdleNotificationConfig idleNotificationConfig) {
        this.idleSettings = idleNotificationConfig;
        saveIdleSettings();
        updateIdleNotificationViews();
    }

    /**
     * Each minute it reloads the stored alarms and rebuilds the rows, so today/tomorrow labels and
     * expired repeating alarms are brought up to date.
     */
    private BroadcastReceiver timeTickReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals(Intent.ACTION_TIME_TICK)) {
                reloadAlarms();
            }
        }
    };
}
