/*
 * Runs a firmware update of the first wearable device inside a non-cancelable dialog and shows its
 * progress. onCreateDialog binds the views and loads the device row. onStart keeps the screen on
 * and, the first time only, starts WearableFirmwareUpdater for Moment devices or
 * LegacyFirmwareUpdater otherwise. It does so only while a wearable is connected and no firmware
 * is stored. The updater's listener feeds onUpdateProgress and onUpdateFailed, which swap the
 * bottom button to Done or Cancel. updateFinished stops completion from being applied twice and
 * stops a later error from replacing it.
 */
package com.dradatro.android.me.modules.firmware_update;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.gestures.GestureObserver;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.newrelic.agent.android.tracing.Trace;
import com.dradatro.android.me.lite.R;

import app.core.CrmManager;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.DeviceTables;
import app.core.FirmwareFileStore;
import app.core.FirmwareUpdateClickListener;
import app.core.FirmwareUpdater;
import app.core.LegacyFirmwareUpdater;
import app.core.ProgressBarView;
import app.core.SpanSafeTextView;
import app.core.WearableConnectionFacade;
import app.core.WearableDeviceEvent;
import app.core.WearableFirmwareUpdater;

@Instrumented
public class FirmwareUpdateDialogFragment extends DialogFragment implements TraceFieldInterface {
    @BindView(R.id.fragment_dialog_firmware_update_progress)
    ProgressBarView progressBar;
    @BindView(R.id.fragment_dialog_firmware_update_text)
    SpanSafeTextView textTextView;
    @BindView(R.id.fragment_dialog_firmware_update_title)
    TextView titleTextView;
    @BindView(R.id.fragment_dialog_firmware_update_button)
    Button button;
    @BindView(R.id.fragment_dialog_firmware_update_buttons)
    View buttonContainer;
    private DeviceTables.DeviceRow updateInfo;
    /**
     * onStart runs again each time the dialog becomes visible. This flag keeps the updater from
     * being created a second time.
     */
    private boolean updateStarted = false;
    /**
     * Set once progress reaches 100. It blocks repeated completion handling and any failure screen
     * afterwards, and it decides whether Done sends the device event.
     */
    private boolean updateFinished = false;
    private String firmwareVersion;

    public static FirmwareUpdateDialogFragment newInstance() {
        return new FirmwareUpdateDialogFragment();
    }

    // Trace hook required by TraceFieldInterface; no trace is kept.
    @Override
    public void _nr_setTrace(Trace trace) {
    }

    @Override
    public void onStart() {
        GestureObserver.getInstance().onActivityOrFragmentStarted(this);
        super.onStart();
        // The screen is kept on through both the window and the progress bar. onStop clears both,
        // and they are restored on the next onStart.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar.setKeepScreenOn(true);

        final AlertDialog dialog = (AlertDialog) getDialog();
        dialog.setCancelable(false);

        if (!updateStarted) {
            // The version is captured before the update starts, so the completion text and the
            // device event use the version that was installed.
            firmwareVersion = updateInfo.updateFirmwareVersion;
            progressBar.setSingleColorMode(true);
            progressBar.setProgressColor(ContextCompat.getColor(getActivity(), R.color.accent));
            progressBar.setVisibility(View.VISIBLE);
            textTextView.setText(R.string.wearable_updating_text);

            // If the wearable is not connected or firmware is already stored, no updater is
            // created. updateStarted is still set below.
            if (WearableConnectionFacade.isConnected() && !FirmwareFileStore.isFirmwareStored()) {
                if (updateInfo.isMoment()) {
                    WearableFirmwareUpdater updater = new WearableFirmwareUpdater(getActivity());
                    updater.setUpdateListener(updateListener);
                    updater.start();
                } else {
                    LegacyFirmwareUpdater updater = new LegacyFirmwareUpdater(getActivity());
                    updater.setUpdateListener(updateListener);
                    updater.start();
                }
            }

            updateStarted = true;
        }
    }

    @Override
    public void onStop() {
        GestureObserver.getInstance().onActivityOrFragmentStopped(this);
        super.onStop();
        getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        progressBar.setKeepScreenOn(false);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_firmware_update, null);
        ButterKnife.bind(this, root);

        // Loaded here because onCreateDialog runs before onStart, which needs this row.
        updateInfo = DeviceManager.getInstance(getActivity()).getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE);

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(root);
        builder.setCancelable(false);

        AlertDialog dialog = builder.create();
        dialog.setCancelable(false);

        return dialog;
    }

    /**
     * Updater callbacks can arrive after the dialog is gone. A null getDialog makes them return
     * before any view is touched.
     */
    private FirmwareUpdater.UpdateListener updateListener = new FirmwareUpdater.UpdateListener() {
        @Override
        public void onError(int errorCode) {
            if (getDialog() == null) {
                return;
            }

            onUpdateFailed();
        }

        @Override
        public void onProgress(int progress) {
            if (getDialog() == null) {
                return;
            }

            onUpdateProgress(progress);
        }

        @Override
        public void onFailed(int errorCode) {
            // Only error code -7 closes the dialog here. Any other code passed to onFailed is
            // ignored.
            if (errorCode == -7 && getDialog() != null){
                dismiss();
            }
        }
    };

    private void onUpdateProgress(int progress) {
        // Progress arrives as a percentage and the bar takes a fraction: 45 becomes 0.45.
        progressBar.setProgress((float) progress / 100);

        // The completion screen is built once, only at 100 or more and while the fragment is
        // attached. Earlier values only move the bar.
        if (progress < 100 || !isAdded() || updateFinished) {
            return;
        }

        updateFinished = true;
        progressBar.setKeepScreenOn(false);
        button.setText(R.string.done);
        // Done clicks go to a FirmwareUpdateClickListener built with this fragment.
        // dispatchDoneClick lets that listener reach the private handler.
        FirmwareUpdateClickListener doneListener = new FirmwareUpdateClickListener(this);
        if (!(button instanceof View)) {
            button.setOnClickListener(doneListener);
        } else {
            ViewInstrumentation.setOnClickListener(button, doneListener);
        }
        button.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);

        progressBar.setProgressColor(ContextCompat.getColor(getActivity(), R.color.green_connect));
        titleTextView.setText(R.string.wearable_update_complete_title);
        textTextView.setText(getString(R.string.wearable_update_complete_text, firmwareVersion));
    }

    private void onDoneClicked(View v) {
        // The device event is sent only after a finished update. Otherwise Done simply closes the
        // dialog.
        if (updateFinished) {
            CrmManager.INSTANCE.sendAttributes(new WearableDeviceEvent(updateInfo, firmwareVersion));
        }
        dismiss();
    }

    private void onUpdateFailed() {
        // A failure after completion, or while detached, is ignored so the success screen stays.
        if (updateFinished || !isAdded()) {
            return;
        }

        // The bar is filled completely and recolored red, marking a failed end instead of showing
        // partial progress.
        progressBar.setProgress(1f);
        button.setText(R.string.cancel);
        View.OnClickListener cancelListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        };
        if (!(button instanceof View)) {
            button.setOnClickListener(cancelListener);
        } else {
            ViewInstrumentation.setOnClickListener(button, cancelListener);
        }
        button.setVisibility(View.VISIBLE);
        buttonContainer.setVisibility(View.VISIBLE);

        progressBar.setProgressColor(ContextCompat.getColor(getActivity(), R.color.red_connect));
        titleTextView.setText(R.string.wearable_update_failed_title);
        textTextView.setText(R.string.wearable_update_failed_text);
        progressBar.setKeepScreenOn(false);
    }

    // Forwards to the fragment's done-click handler.
    public static void dispatchDoneClick(FirmwareUpdateDialogFragment fragment, View view) {
        fragment.onDoneClicked(view);
    }
}
