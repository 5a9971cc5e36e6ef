/*
 * Shows a dialog that announces a wearable firmware update and holds back the update until both
 * the wearable and the phone have enough battery. onCreateDialog inflates and binds the layout and
 * wires the update button to open FirmwareUpdateDialogFragment. onStart stamps the stored firmware
 * file info with the request time, fills in the version text and, for a mandatory update, makes
 * the dialog non-cancelable. Two listeners, one on the wearable's battery config value (ORBIT
 * models only) and one on the phone's battery broadcast, each set one of two shared flags. Dialog
 * button -1 stays disabled until both flags are true, and a low battery shows an error panel and,
 * for a mandatory update, lets the user close the dialog again.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.common.util.BatteryUtil;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.FirmwareFileInfo;

import o.CapabilityInfo;
import o.ConfigSync;
import o.ConnectionType;
import o.DailyProgressUtil;
import o.DeviceCapabilities;
import o.FirmwareFiles;

@Instrumented
public class FirmwareAvailableDialogFragment extends DialogFragment implements TraceFieldInterface {
    /**
     * The field is boxed, but onStart assigns it false when updateInfo.mandatory is null, before
     * either listener is registered, so the listeners can unbox it without a null check.
     */
    Boolean mandatory;

    @InjectView(R.id.fragment_dialog_firmware_available_battery)
    ImageView batteryView;
    /**
     * Set by the wearable listener (true at level 60 or above), or forced true in onStart for
     * models other than ORBIT. Both listeners read it.
     */
    boolean wearableBatteryOk;
    /**
     * Set only by the phone battery listener (true at level 10 or above). It starts false, so
     * button -1 stays disabled until the first battery broadcast arrives.
     */
    boolean phoneBatteryOk;
    @InjectView(R.id.fragment_dialog_firmware_available_text)
    TextView textTextView;
    @InjectView(R.id.fragment_dialog_firmware_available_error)
    TextView batteryError;
    @InjectView(R.id.fragment_dialog_firmware_available_battery_container)
    View batteryContainer;

    public static FirmwareAvailableDialogFragment newInstance() {
        return new FirmwareAvailableDialogFragment();
    }

    @Override // android.support.v4.app.DialogFragment
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_firmware_available, null);
        // Binding fills the view fields, so every view access in onStart and the listeners depends
        // on this call having run first.
        ButterKnife.inject(this, v);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override // android.content.DialogInterface.OnClickListener
            public final void onClick(DialogInterface dialog, int which) {
                // The update dialog is shown through the host activity's fragment manager, so it
                // is independent of this dialog, which the builder's button handling closes after
                // the click.
                FirmwareUpdateDialogFragment.newInstance().show(FirmwareAvailableDialogFragment.this.getActivity().getSupportFragmentManager(), "firmwareUpdate-dialog");
            }
        });
        // A null listener still lets this button close the dialog. For mandatory updates onStart
        // changes its visibility and the battery listeners restore it.
        builder.setNegativeButton(R.string.later, null);
        return builder.create();
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        // The connected wearable's details supply the address, version, mandatory flag and model
        // used below.
        CapabilityInfo.CapabilityDetails updateInfo = DeviceCapabilities.getInstance(getActivity()).getDetails(ConnectionType.DeviceType.WEARABLE);
        FirmwareFileInfo info = FirmwareFiles.load(getActivity(), updateInfo.address);
        if (info != null) {
            // Records when this update was last offered. Nothing is saved when no file info is
            // stored for the address.
            info.setLastUpdateRequestTimestamp(System.currentTimeMillis());
            FirmwareFiles.save(getActivity(), info);
        }
        final AlertDialog dialog = (AlertDialog) getDialog();
        // Button -1 starts disabled, and only the battery listeners enable it, once both flags are
        // true.
        dialog.getButton(-1).setEnabled(false);
        String text = getString(R.string.wearable_update_available_text, updateInfo.version);
        this.textTextView.setText(text);
        // A null mandatory flag counts as optional. For example, updateInfo.mandatory == null
        // gives mandatory false, so button -2 and cancelation stay available.
        this.mandatory = updateInfo.mandatory != null ? updateInfo.mandatory : false;
        if (this.mandatory) {
            dialog.getButton(-2).setVisibility(8);
            getDialog().setCancelable(false);
        }
        // Only ORBIT models get a wearable battery check. For every other model the else branch
        // sets wearableBatteryOk to true, so only the phone level decides.
        boolean checkBattery = updateInfo.model == ConnectionType.DeviceModel.ORBIT;
        if (checkBattery) {
            ConfigSync.ConfigListener wearableBatteryListener = new ConfigSync.ConfigListener() {
                @Override // o.ConfigSync.ConfigListener
                public final void onValueChanged(String value) {
                    // The config value must be a plain integer string, and otherwise
                    // Integer.parseInt throws NumberFormatException.
                    int level = Integer.parseInt(value);
                    // Readings are ignored once the activity is null or finishing, because
                    // getString and the views below need a live activity.
                    if (FirmwareAvailableDialogFragment.this.getActivity() != null && !FirmwareAvailableDialogFragment.this.getActivity().isFinishing()) {
                        FirmwareAvailableDialogFragment.this.wearableBatteryOk = level >= 60;
                        // Once either listener has shown the panel, neither one fills it again, so
                        // the first failing check keeps its message. For example, a wearable
                        // reading of 45 (below 60) shows the wearable message, and a later phone
                        // reading below 10 leaves that message in place.
                        if (!FirmwareAvailableDialogFragment.this.wearableBatteryOk && FirmwareAvailableDialogFragment.this.batteryContainer.getVisibility() != 0) {
                            // The message shows the fixed 60% threshold. The measured level only
                            // chooses the icon.
                            String batteryLevel = 60 + "%";
                            FirmwareAvailableDialogFragment.this.batteryError.setText(FirmwareAvailableDialogFragment.this.getString(R.string.firmware_update_error_wearable_battery, batteryLevel));
                            FirmwareAvailableDialogFragment.this.batteryView.setImageResource(DailyProgressUtil.getBatteryIcon(level));
                            FirmwareAvailableDialogFragment.this.batteryContainer.setVisibility(0);
                            // When the battery check fails on a mandatory update, button -2 and
                            // cancelation are restored, undoing what onStart set.
                            if (FirmwareAvailableDialogFragment.this.mandatory) {
                                dialog.getButton(-2).setVisibility(0);
                                FirmwareAvailableDialogFragment.this.getDialog().setCancelable(true);
                            }
                        }
                        // Enabling needs both flags. A wearable reading that arrives before the
                        // first phone broadcast leaves button -1 disabled until the phone listener
                        // runs.
                        if (FirmwareAvailableDialogFragment.this.phoneBatteryOk && FirmwareAvailableDialogFragment.this.wearableBatteryOk) {
                            dialog.getButton(-1).setEnabled(true);
                            return;
                        }
                        return;
                    }
                }

                @Override // o.ConfigSync.ConfigListener
                public final void onUnavailable() {
                    // When ConfigSync reports the battery value as unavailable, the dialog closes
                    // instead of waiting with button -1 disabled.
                    FirmwareAvailableDialogFragment.this.dismiss();
                }
            };
            ConfigSync.observe(getActivity(), ConfigSync.ConfigKey.BATTERY_LEVEL, wearableBatteryListener);
        } else {
            this.wearableBatteryOk = true;
        }
        BatteryUtil bu = new BatteryUtil();
        Context context = getActivity();
        BatteryUtil.BatteryLevelListener phoneBatteryListener = new BatteryUtil.BatteryLevelListener() {
            @Override
            public final void onBatteryLevelChanged(BatteryUtil.BatteryLevel batteryLevel) {
                int level = batteryLevel.level;
                // The phone threshold is 10 percent, so a level of 9 fails and a level of 10
                // passes.
                FirmwareAvailableDialogFragment.this.phoneBatteryOk = level >= 10;
                if (!FirmwareAvailableDialogFragment.this.phoneBatteryOk && FirmwareAvailableDialogFragment.this.batteryContainer.getVisibility() != 0) {
                    // As with the wearable, the message shows the fixed 10% threshold rather than
                    // the measured level.
                    String batteryLevel2 = 10 + "%";
                    FirmwareAvailableDialogFragment.this.batteryError.setText(FirmwareAvailableDialogFragment.this.getString(R.string.firmware_update_error_phone_battery, batteryLevel2));
                    FirmwareAvailableDialogFragment.this.batteryView.setImageResource(DailyProgressUtil.getBatteryIcon(level));
                    FirmwareAvailableDialogFragment.this.batteryContainer.setVisibility(0);
                    if (FirmwareAvailableDialogFragment.this.mandatory) {
                        dialog.getButton(-2).setVisibility(0);
                        FirmwareAvailableDialogFragment.this.getDialog().setCancelable(true);
                    }
                }
                if (FirmwareAvailableDialogFragment.this.phoneBatteryOk && FirmwareAvailableDialogFragment.this.wearableBatteryOk) {
                    dialog.getButton(-1).setEnabled(true);
                }
            }
        };
        // The listener is attached before registration so that it is in place when the receiver
        // first runs.
        bu.listener = phoneBatteryListener;
        // ACTION_BATTERY_CHANGED is a sticky broadcast, so the current level arrives on
        // registration without waiting for a change.
        context.registerReceiver(bu.new BatteryStatusBroadcastReceiver(), new IntentFilter("android.intent.action.BATTERY_CHANGED"));
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onStop() {
        super.onStop();
        ApplicationStateMonitor.getInstance().activityStopped();
    }
}
