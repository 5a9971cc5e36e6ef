/*
 * Runs a wearable firmware update behind a non-cancelable dialog and shows its progress, then
 * success or failure. onCreateDialog binds the layout and reads the wearable's capability details.
 * onStart keeps the screen on and, on its first call only, records the target version, prepares
 * the progress view and starts an update AsyncTask when ConfigSync is enabled and neither
 * FeatureFlags.loading nor FeatureFlagsExtra.loading is set. It picks FeatureFlags for MOMENT
 * models and FeatureFlagsExtra for all others. The task reports through progressListener, which
 * moves the view to a done state that can launch FirmwareInstaller, to a failed state with a
 * cancel button, or dismisses the dialog on error -7.
 */
package com.dradatro.android.me.fragments.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.newrelic.agent.android.api.v2.TraceFieldInterface;
import com.newrelic.agent.android.background.ApplicationStateMonitor;
import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.me.lite.R;

import o.CapabilityInfo;
import o.ConfigSync;
import o.ConnectionType;
import o.DeviceCapabilities;
import o.FeatureFlags;
import o.FeatureFlagsExtra;
import o.FirmwareInstaller;
import o.FirmwareUpdater;
import o.ProgressView;
import o.UpdateTextView;

@Instrumented
public class FirmwareUpdateDialogFragment extends DialogFragment implements TraceFieldInterface {
    /**
     * Set once progress reaches 100. It keeps the completion UI from running twice, stops onFailed
     * from overwriting it, and lets the done button start the installer.
     */
    boolean updateComplete;

    @InjectView(R.id.fragment_dialog_firmware_update_progress)
    ProgressView progressBar;

    @InjectView(R.id.fragment_dialog_firmware_update_text)
    UpdateTextView textTextView;

    @InjectView(R.id.fragment_dialog_firmware_update_title)
    TextView titleTextView;

    @InjectView(R.id.fragment_dialog_firmware_update_button)
    Button button;

    @InjectView(R.id.fragment_dialog_firmware_update_buttons)
    View buttonContainer;
    /**
     * Assigned in onCreateDialog, so onStart and the listener rely on onCreateDialog having run
     * first.
     */
    CapabilityInfo.CapabilityDetails updateInfo;
    /**
     * Copied from updateInfo on the first onStart, and used for the completion text and the
     * installer call.
     */
    String firmwareVersion;
    /**
     * Limits onStart's setup and task launch to one run per fragment instance, since onStart runs
     * again each time the fragment is started.
     */
    private boolean initialized = false;
    /**
     * The same listener instance is handed to whichever task onStart launches. Each callback first
     * checks getDialog(), so callbacks that arrive after the dialog is gone do nothing.
     */
    private FirmwareUpdater.ProgressListener progressListener = new FirmwareUpdater.ProgressListener() {
        @Override // o.FirmwareUpdater.ProgressListener
        public final void onProgress(int progress) {
            if (FirmwareUpdateDialogFragment.this.getDialog() != null) {
                // Progress arrives as a percent and the view takes a fraction, so 45 becomes
                // 0.45f.
                FirmwareUpdateDialogFragment.this.progressBar.setProgress(progress / 100.0f);
                // isAdded is required because getString and getActivity below need an attached
                // fragment. updateComplete makes later callbacks at 100 or above skip this block.
                if (progress >= 100 && FirmwareUpdateDialogFragment.this.isAdded() && !FirmwareUpdateDialogFragment.this.updateComplete) {
                    FirmwareUpdateDialogFragment.this.updateComplete = true;
                    FirmwareUpdateDialogFragment.this.progressBar.setKeepScreenOn(false);
                    FirmwareUpdateDialogFragment.this.button.setText(R.string.done);
                    FirmwareUpdateDialogFragment.this.button.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View v) {
                            if (FirmwareUpdateDialogFragment.this.updateComplete) {
                                // Starts the installer with the details and the version captured
                                // when the update began, then closes this dialog.
                                FirmwareInstaller.start(FirmwareUpdateDialogFragment.this.getActivity(), FirmwareUpdateDialogFragment.this.updateInfo, FirmwareUpdateDialogFragment.this.firmwareVersion);
                            }
                            FirmwareUpdateDialogFragment.this.dismiss();
                        }
                    });
                    FirmwareUpdateDialogFragment.this.button.setVisibility(0);
                    FirmwareUpdateDialogFragment.this.buttonContainer.setVisibility(0);
                    FirmwareUpdateDialogFragment.this.progressBar.setProgressColor(ContextCompat.getColor(FirmwareUpdateDialogFragment.this.getActivity(), R.color.green_connect));
                    FirmwareUpdateDialogFragment.this.titleTextView.setText(R.string.wearable_update_complete_title);
                    FirmwareUpdateDialogFragment.this.textTextView.setText(FirmwareUpdateDialogFragment.this.getString(R.string.wearable_update_complete_text, FirmwareUpdateDialogFragment.this.firmwareVersion));
                }
            }
        }

        @Override // o.FirmwareUpdater.ProgressListener
        public final void onError(int error) {
            // Only error code -7 closes the dialog. Every other code is ignored here and leaves
            // the progress view as it was.
            if (error == -7 && FirmwareUpdateDialogFragment.this.getDialog() != null) {
                FirmwareUpdateDialogFragment.this.dismiss();
            }
        }

        @Override // o.FirmwareUpdater.ProgressListener
        public final void onFailed() {
            if (FirmwareUpdateDialogFragment.this.getDialog() != null) {
                // A failure reported after completion, or while the fragment is detached, changes
                // nothing, so the success screen is never replaced by the failure screen.
                boolean showError = (FirmwareUpdateDialogFragment.this.updateComplete || !FirmwareUpdateDialogFragment.this.isAdded()) ? false : true;
                if (showError) {
                    // Fills the bar to 1.0 so the failure color set below covers the whole bar.
                    FirmwareUpdateDialogFragment.this.progressBar.setProgress(1.0f);
                    FirmwareUpdateDialogFragment.this.button.setText(R.string.cancel);
                    FirmwareUpdateDialogFragment.this.button.setOnClickListener(new View.OnClickListener() {
                        @Override // android.view.View.OnClickListener
                        public final void onClick(View v) {
                            FirmwareUpdateDialogFragment.this.dismiss();
                        }
                    });
                    FirmwareUpdateDialogFragment.this.button.setVisibility(0);
                    FirmwareUpdateDialogFragment.this.buttonContainer.setVisibility(0);
                    FirmwareUpdateDialogFragment.this.progressBar.setProgressColor(ContextCompat.getColor(FirmwareUpdateDialogFragment.this.getActivity(), R.color.red_connect));
                    FirmwareUpdateDialogFragment.this.titleTextView.setText(R.string.wearable_update_failed_title);
                    FirmwareUpdateDialogFragment.this.textTextView.setText(R.string.wearable_update_failed_text);
                    FirmwareUpdateDialogFragment.this.progressBar.setKeepScreenOn(false);
                }
            }
        }
    };

    public static FirmwareUpdateDialogFragment newInstance() {
        return new FirmwareUpdateDialogFragment();
    }

    @Override // android.support.v4.app.DialogFragment
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_dialog_firmware_update, null);
        ButterKnife.inject(this, v);
        // Read once here. It is not read again, so the version shown and installed is fixed for
        // this dialog instance.
        this.updateInfo = DeviceCapabilities.getInstance(getActivity()).getDetails(ConnectionType.DeviceType.WEARABLE);
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setView(v);
        // Cancelation is turned off on the builder and on the created dialog, and again in
        // onStart, because DialogFragment applies its own cancelable setting to the dialog after
        // onCreateDialog returns.
        builder.setCancelable(false);
        AlertDialog alertDialog = builder.create();
        alertDialog.setCancelable(false);
        return alertDialog;
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onStart() {
        ApplicationStateMonitor.getInstance().activityStarted();
        super.onStart();
        // keep the screen on while the update runs
        getActivity().getWindow().addFlags(128);
        // The progress view holds the screen on as well. The completion and failure paths release
        // this hold.
        this.progressBar.setKeepScreenOn(true);
        ((AlertDialog) getDialog()).setCancelable(false);
        if (!this.initialized) {
            this.firmwareVersion = this.updateInfo.version;
            this.progressBar.setSingleColorMode(true);
            this.progressBar.setProgressColor(ContextCompat.getColor(getActivity(), R.color.accent));
            this.progressBar.setVisibility(0);
            this.textTextView.setText(R.string.wearable_updating_text);
            // If either task class reports loading, no new task is started and the dialog only
            // shows its initial updating state.
            boolean waitForStartUpdateState = FeatureFlagsExtra.loading || FeatureFlags.loading;
            if (ConfigSync.isEnabled() && !waitForStartUpdateState) {
                // MOMENT models use FeatureFlags.UpdateTask and all other models use
                // FeatureFlagsExtra.UpdateTask. Both report to the same progressListener.
                boolean isMoment = this.updateInfo.model == ConnectionType.DeviceModel.MOMENT;
                if (isMoment) {
                    FeatureFlags flagsTask = new FeatureFlags(getActivity());
                    // The listener is set before execute so it is already in place when the task
                    // first reports.
                    flagsTask.updateListener = this.progressListener;
                    AsyncTaskInstrumentation.execute(flagsTask.new UpdateTask(), new Void[0]);
                } else {
                    FeatureFlagsExtra flagsTask = new FeatureFlagsExtra(getActivity());
                    flagsTask.updateListener = this.progressListener;
                    AsyncTaskInstrumentation.execute(flagsTask.new UpdateTask(), new Void[0]);
                }
            }
            // Set even when no task was started, so a later onStart does not try the launch again.
            this.initialized = true;
        }
    }

    @Override // android.support.v4.app.DialogFragment, android.support.v4.app.Fragment
    public void onStop() {
        ApplicationStateMonitor.getInstance().activityStopped();
        super.onStop();
        // Releases the window's and the progress view's screen hold while stopped. onStart sets
        // them again.
        getActivity().getWindow().clearFlags(128);
        this.progressBar.setKeepScreenOn(false);
    }
}
