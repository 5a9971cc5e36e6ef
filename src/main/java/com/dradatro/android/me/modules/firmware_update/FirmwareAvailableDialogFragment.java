/*
 * Offers a firmware update for the first wearable device, and enables the Update button only after
 * the battery checks pass. onCreateDialog inflates and binds the views. onStart then records the
 * request time, fills in the text and applies the mandatory-update rules before starting the
 * asynchronous battery reads. Each battery callback writes its own flag in phoneBatteryOk or
 * wearableBatteryOk and enables Update once both are true, whichever callback comes last. Tapping
 * Update opens FirmwareUpdateDialogFragment.
 */
package com.dradatro.android.me.modules.firmware_update;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.models.FirmwareFileInfo;

import app.core.MeUtils;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.FirmwareFileStore;
import app.core.PhoneBatteryMonitor;
import app.core.WearableConnectionFacade;

@Instrumented
public class FirmwareAvailableDialogFragment extends DialogFragment implements TraceFieldInterface {
    @BindView(R.id.fragment_dialog_firmware_available_battery)
    ImageView batteryView;
    @BindView(R.id.fragment_dialog_firmware_available_text)
    TextView textTextView;
    @BindView(R.id.fragment_dialog_firmware_available_error)
    TextView batteryError;
    @BindView(R.id.fragment_dialog_firmware_available_battery_container)
    View batteryContainer;
    /**
     * Written by the phone battery callback and read by both callbacks. Update is enabled only
     * when this flag and wearableBatteryOk are both true.
     */
    private boolean phoneBatteryOk;
    private boolean wearableBatteryOk;
    /**
     * Set in onStart from the device row. The battery callbacks read it to decide whether a failed
     * check restores the Later button and cancelability.
     */
    private Boolean updateRequired;

    public static FirmwareAvailableDialogFragment newInstance() {
        return new FirmwareAvailableDialogFragment();
    }

    // Trace hook required by TraceFieldInterface; no trace is kept.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
        super.onStart();

        DeviceManager deviceManager = DeviceManager.getInstance(getActivity());
        DeviceTables.DeviceRow wearable = deviceManager.getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);
        // With no stored file info, no request time is saved and the dialog still continues.
        FirmwareFileInfo fileInfo = FirmwareFileStore.getFileInfo(getActivity(), wearable.udid);
        if (fileInfo != null) {
            fileInfo.setLastUpdateRequestTimestamp(System.currentTimeMillis());
            FirmwareFileStore.saveFileInfo(getActivity(), fileInfo);
        }

        final AlertDialog dialog = (AlertDialog) getDialog();
        // Update stays disabled until both battery flags are true.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(false);

        textTextView.setText(getString(R.string.wearable_update_available_text, wearable.updateFirmwareVersion));
        updateRequired = wearable.isUpdateMandatory();
        // Hidden until a battery check fails, which also makes it the marker for "an error is
        // already shown".
        batteryContainer.setVisibility(View.GONE);
        // For a mandatory update the Later button is hidden and back or outside taps no longer
        // dismiss the dialog.
        if (updateRequired) {
            dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.GONE);
            getDialog().setCancelable(false);
        }

        // Only Orbit devices need a wearable battery read, with a 60% threshold. Any other device
        // counts as passing at once.
        if (wearable.isOrbit()) {
            checkWearableBattery(dialog, 60);
        } else {
            wearableBatteryOk = true;
        }
        checkPhoneBattery(dialog);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_firmware_available, null);
        ButterKnife.bind(this, root);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        builder.setPositiveButton(R.string.update, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startFirmwareUpdate();
            }
        });
        builder.setNegativeButton(R.string.later, null);

        return builder.create();
    }

    private void checkPhoneBattery(final AlertDialog dialog) {
        new PhoneBatteryMonitor().requestBatteryLevel(getActivity(), new PhoneBatteryMonitor.BatteryListener() {
            @Override
            public void onBatteryLevel(PhoneBatteryMonitor.BatteryState state) {
                int percent = state.getLevel();
                // Threshold of 10%: a level of 9 fails and a level of 10 passes.
                phoneBatteryOk = percent >= 10;

                // Only the first failing check shows its message. If the wearable error is already
                // visible, a low phone battery does not overwrite it.
                if (!phoneBatteryOk && batteryContainer.getVisibility() != View.VISIBLE) {
                    batteryError.setText(getString(R.string.firmware_update_error_phone_battery, "10%"));
                    batteryView.setImageResource(MeUtils.getBatteryIconRes(percent));
                    batteryContainer.setVisibility(View.VISIBLE);
                    // Update stays disabled after a failure, so even a mandatory update gets its
                    // Later button and cancelability back and the user can leave.
                    if (updateRequired) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                        getDialog().setCancelable(true);
                    }
                }

                // A failed check leaves Update disabled. A pass enables it only if the other check
                // has also passed.
                if (phoneBatteryOk && wearableBatteryOk) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }
        });
    }

    private void checkWearableBattery(final AlertDialog dialog, final int percent) {
        WearableConnectionFacade.readDeviceInfo(getActivity(), WearableConnectionFacade.DeviceInfoType.BATTERY_LEVEL, new WearableConnectionFacade.ReadCallback() {
            @Override
            public void onSuccess(String data) {
                int level = Integer.parseInt(data);
                // The read can complete after the activity is closing. Returning here avoids
                // touching views and resources then.
                if (getActivity() == null || getActivity().isFinishing()) {
                    return;
                }

                // Example: a level of 59 against the 60 passed in fails, while 60 passes.
                wearableBatteryOk = level >= percent;
                if (!wearableBatteryOk && batteryContainer.getVisibility() != View.VISIBLE) {
                    batteryError.setText(getString(R.string.firmware_update_error_wearable_battery, percent + "%"));
                    batteryView.setImageResource(MeUtils.getBatteryIconRes(level));
                    batteryContainer.setVisibility(View.VISIBLE);
                    if (updateRequired) {
                        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setVisibility(View.VISIBLE);
                        getDialog().setCancelable(true);
                    }
                }

                if (phoneBatteryOk && wearableBatteryOk) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setEnabled(true);
                }
            }

            @Override
            public void onError() {
                // If the battery level cannot be read, the dialog closes without offering the
                // update.
                dismiss();
            }
        });
    }

    private void startFirmwareUpdate() {
        FirmwareUpdateDialogFragment fragment = FirmwareUpdateDialogFragment.newInstance();
        // The AlertDialog closes itself after its button is tapped, so only the progress dialog
        // remains.
        fragment.show(getActivity().getSupportFragmentManager(), "firmwareUpdate-dialog");
    }

    @Override
    public void onStop() {
        super.onStop();
        // The gesture observer is told about the stop after super, mirroring onStart, which
        // reports the start before super.
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
    }
}
