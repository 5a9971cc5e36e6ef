/*
 * Lets the user choose where step counts come from: the phone sensor, Google Fit, or neither. It
 * also offers a Google Fit history import and a step sensitivity picker. onViewCreated reads the
 * current choices from the shared AppSettings.store and sets texts and visibility from device
 * features and from whether the screen is part of the connection tour. It then attaches listeners
 * that write every change back to the store and start or stop StepCounterService. Choosing Google
 * Fit or an import while the FitClient is not connected sets a pending flag and starts a
 * connection, and onFitConnected or onFitNotConnected later consumes that flag to finish or roll
 * back the choice.
 */
package com.dradatro.android.me.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.RadioButton;
import android.widget.TextView;

import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.activities.MainActivity;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.services.GoogleFitImportService;
import com.dradatro.android.me.services.StepCounterService;
import com.dradatro.android.me.states.GoogleFitReadState;

import common.AppContext;
import common.AppSettings;
import common.AppSettingsStore;
import common.BaseFragment;
import common.ConnectionType;
import common.DeviceCapabilities;
import common.FitClient;
import common.FitManager;
import common.FragmentHostActivity;

public class StepTrackingSourcesFragment extends BaseFragment implements FitManager.FitConnectionListener {

    @InjectView(R.id.fragment_step_tracking_sources_phone_sensor_radio)
    RadioButton phoneSensorRadio;
    @InjectView(R.id.fragment_step_tracking_sources_google_fit_radio)
    RadioButton googleFitRadio;
    @InjectView(R.id.fragment_step_tracking_sources_none)
    RadioButton noneRadio;
    @InjectView(R.id.fragment_step_tracking_sources_title)
    TextView title;
    @InjectView(R.id.fragment_step_tracking_sources_icon)
    View icon;
    @InjectView(R.id.fragment_step_tracking_sources_description)
    TextView description;
    @InjectView(R.id.fragment_step_tracking_sources_done)
    Button doneButton;
    @InjectView(R.id.fragment_step_tracking_sources_import_fit_history_inline)
    View importGoogleFitHistoryInline;
    @InjectView(R.id.fragment_step_tracking_sources_import_fit_history_inline_divider)
    View importGoogleFitHistoryInlineDivider;
    @InjectView(R.id.fragment_step_tracking_sources_import_fit_history_card)
    View importGoogleFitHistoryCard;
    @InjectView(R.id.fragment_step_tracking_sources_import_fit_history_card_action)
    View importGoogleFitHistoryCardAction;
    @InjectView(R.id.fragment_step_tracking_sources_sensitivity_container)
    protected View sensitivityContainer;

    /**
     * Built from this fragment in onViewCreated, and this fragment implements its
     * FitConnectionListener. Before any Fit action, its fitClient is checked for a connected
     * apiClient.
     */
    private FitManager googleFitConnector;
    /**
     * True while a Google Fit radio choice waits for the connection started by that radio's
     * listener. onFitConnected completes the choice, while onFitNotConnected and onDestroyView
     * roll it back.
     */
    private boolean checkFitOnConnect = false;
    /**
     * True while an import click waits for a connection. If checkFitOnConnect is also set,
     * onFitConnected handles only the radio, so this flag stays true until a later callback clears
     * it.
     */
    private boolean importFitOnConnect = false;
    /**
     * When true, the import and sensitivity rows are hidden. When false, the tour's title, icon
     * and done button are hidden instead.
     */
    private boolean inConnectionTour;

    /**
     * The flag travels in the arguments Bundle so it is still there when the system recreates the
     * fragment. onCreate reads it back under the same key.
     */
    public static StepTrackingSourcesFragment newInstance(boolean inConnectionTour) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isInConnectionTour", inConnectionTour);
        StepTrackingSourcesFragment fragment = new StepTrackingSourcesFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is non-null only when the fragment was built through newInstance. Created
        // any other way, this line would fail.
        inConnectionTour = getArguments().getBoolean("isInConnectionTour");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        googleFitConnector = FitManager.from(this);
        boolean hasWearableFeature = DeviceCapabilities.from(getActivity()).hasDeviceType(ConnectionType.DeviceType.WEARABLE);
        Context activity = getActivity();
        // Bluetooth LE is only supported from API 18, so older devices count as lacking it
        // whatever their feature list says.
        boolean hasBLE = Build.VERSION.SDK_INT >= 18
                && activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");

        // Only a device with both BLE and the wearable device type gets the fallback texts, and
        // only that case writes wearableFallback as true. The else branch leaves that setting as
        // it was.
        if (hasBLE && hasWearableFeature) {
            title.setText(R.string.settings_connection_tour_tracking_fallback_title);
            description.setText(R.string.settings_tracking_fallback_wearable_text);
            // Every access to the shared static store is guarded by this check. The check creates
            // a new store when none exists, so the store is never null when it is read or written.
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            AppSettings.store.wearableFallback.set(true);
        } else {
            title.setText(R.string.settings_connection_tour_tracking_title);
            description.setText(R.string.settings_tracking_fallback_no_wearable_text);
        }

        // The hardware step counter feature needs API 19. With it, the radio shows the sensor
        // title, and otherwise the pedometer fallback title, both filled with the device name.
        if (Build.VERSION.SDK_INT >= 19
                && activity.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter")) {
            phoneSensorRadio.setText(getString(R.string.settings_device_sensor_m7_title, getDeviceName()));
        } else {
            phoneSensorRadio.setText(getString(R.string.settings_device_sensor_pedometer_fallback_title, getDeviceName()));
        }
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        phoneSensorRadio.setChecked(AppSettings.store.phoneSensorEnabled.get());
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        googleFitRadio.setChecked(AppSettings.store.googleFitEnabled.get());
        // None is checked only when neither source is. The listeners are attached after these
        // initial setChecked calls, so restoring the saved state writes nothing back and starts no
        // service.
        noneRadio.setChecked(!phoneSensorRadio.isChecked() && !googleFitRadio.isChecked());

        phoneSensorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (AppSettings.store == null) {
                    AppSettings.store = new AppSettingsStore();
                }
                // The setting is stored before the service call. Checking starts
                // StepCounterService and shows the sensitivity row only on devices without the
                // hardware step counter. Unchecking stops the service and hides the row.
                AppSettings.store.phoneSensorEnabled.set(isChecked);
                if (isChecked) {
                    getActivity().startService(StepCounterService.createIntent(getActivity()));
                    Context context = getContext();
                    sensitivityContainer.setVisibility(Build.VERSION.SDK_INT >= 19
                            && context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter")
                            ? View.GONE : View.VISIBLE);
                } else {
                    getActivity().stopService(StepCounterService.createIntent(getActivity()));
                    sensitivityContainer.setVisibility(View.GONE);
                }
            }
        });

        googleFitRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                if (AppSettings.store == null) {
                    AppSettings.store = new AppSettingsStore();
                }
                // googleFitEnabled is written before the connection check, so during a pending
                // connection it stays true until a rollback unchecks the radio. When the client is
                // already connected, any change, whether check or uncheck, clears
                // GoogleFitReadState.readCompleted.
                AppSettings.store.googleFitEnabled.set(isChecked);
                FitClient fitClient = googleFitConnector.fitClient;
                boolean connected = fitClient.apiClient != null && fitClient.apiClient.isConnected();
                if (isChecked && !connected) {
                    checkFitOnConnect = true;
                    FitClient.connect(googleFitConnector);
                } else if (connected) {
                    GoogleFitReadState.readCompleted.set(false);
                }
            }
        });

        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton button, boolean isChecked) {
                // Only the checked transition acts: it writes both sources as disabled. It does
                // not start or stop StepCounterService itself.
                if (isChecked) {
                    if (AppSettings.store == null) {
                        AppSettings.store = new AppSettingsStore();
                    }
                    AppSettings.store.phoneSensorEnabled.set(false);
                    if (AppSettings.store == null) {
                        AppSettings.store = new AppSettingsStore();
                    }
                    AppSettings.store.googleFitEnabled.set(false);
                }
            }
        });

        doneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                // Inside a FragmentHostActivity, the button opens MainActivity with NEW_TASK and
                // CLEAR_TASK, which replaces the current task. Any other host activity is simply
                // finished.
                if (getActivity() instanceof FragmentHostActivity) {
                    FragmentHostActivity hostActivity = (FragmentHostActivity) getActivity();
                    Intent intent = new Intent(hostActivity, MainActivity.class);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    hostActivity.startActivity(intent);
                } else {
                    getActivity().finish();
                }
            }
        });
        // With a connected client, the import row hides and GoogleFitImportService starts at once.
        // Otherwise the click is remembered in importFitOnConnect and a connection is started, so
        // onFitConnected can start the import later.
        importGoogleFitHistoryInline.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FitClient fitClient = googleFitConnector.fitClient;
                if (fitClient.apiClient != null && fitClient.apiClient.isConnected()) {
                    setGoogleFitImportVisibility(View.GONE);
                    getActivity().startService(new Intent(getActivity(), GoogleFitImportService.class));
                } else {
                    importFitOnConnect = true;
                    FitClient.connect(googleFitConnector);
                }
            }
        });

        // Same flow as the inline action, used by the card form of the import prompt.
        importGoogleFitHistoryCardAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View view) {
                FitClient fitClient = googleFitConnector.fitClient;
                if (fitClient.apiClient != null && fitClient.apiClient.isConnected()) {
                    setGoogleFitImportVisibility(View.GONE);
                    getActivity().startService(new Intent(getActivity(), GoogleFitImportService.class));
                } else {
                    importFitOnConnect = true;
                    FitClient.connect(googleFitConnector);
                }
            }
        });

        //hide GoogleFit menu if the view is in Connection Tour
        if (inConnectionTour) {
            setGoogleFitImportVisibility(View.GONE);
            sensitivityContainer.setVisibility(View.GONE);
        } else {
            // Outside the tour, the import prompt is shown and the tour-only header and done
            // button are hidden. Sensitivity is visible only when the phone sensor is enabled and
            // there is no hardware step counter.
            setGoogleFitImportVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            Context context = getContext();
            sensitivityContainer.setVisibility(
                    AppSettings.store.phoneSensorEnabled.get()
                            && !(Build.VERSION.SDK_INT >= 19
                            && context.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter"))
                            ? View.VISIBLE : View.GONE);
        }

        // A running import overrides either branch above and hides the import prompt.
        if(GoogleFitImportService.isRunning()) {
            setGoogleFitImportVisibility(View.GONE);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A Fit choice still waiting for a connection when the view goes away is undone.
        // Unchecking the Fit radio writes googleFitEnabled false through its listener, and then
        // the phone or none radio is checked to match the stored phone setting.
        if(checkFitOnConnect) {
            googleFitRadio.setChecked(false);
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            if (AppSettings.store.phoneSensorEnabled.get()) {
                phoneSensorRadio.setChecked(true);
            } else {
                noneRadio.setChecked(true);
            }
        }
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        // Sends the tracking event for the active phone counting mode every time the view is
        // destroyed while the phone sensor is on. The event is either the hardware counter or the
        // pedometer fallback.
        if (AppSettings.store.phoneSensorEnabled.get()){
            Context activity = getActivity();
            if (Build.VERSION.SDK_INT >= 19
                    && activity.getPackageManager().hasSystemFeature("android.hardware.sensor.stepcounter")) {
                AppContext.get().component.getTrackingReporter().trackEvent(getActivity(), "connect_fallback_M7");
            }
            else {
                AppContext.get().component.getTrackingReporter().trackEvent(getActivity(), "connect_fallback_pedometer");
            }
        }
    }

    /**
     * Hides all three import views first, then shows only one form: the card when importCount is
     * zero, otherwise the inline row and its divider. Passing GONE hides everything. Passing
     * VISIBLE with importCount 2 shows just the inline row and divider.
     */
    private void setGoogleFitImportVisibility(int visibility) {
        importGoogleFitHistoryInline.setVisibility(View.GONE);
        importGoogleFitHistoryInlineDivider.setVisibility(View.GONE);
        importGoogleFitHistoryCard.setVisibility(View.GONE);
        if(GoogleFitImportService.importCount.get() == 0) {
            importGoogleFitHistoryCard.setVisibility(visibility);
        } else {
            importGoogleFitHistoryInline.setVisibility(visibility);
            importGoogleFitHistoryInlineDivider.setVisibility(visibility);
        }

    }

    /**
     * Handles at most one pending action per connect, and a pending Fit radio choice takes
     * precedence over a pending import. The null check covers a callback that arrives after the
     * view fields have been cleared.
     */
    @Override
    public void onFitConnected() {
        if(checkFitOnConnect) {
            checkFitOnConnect = false;
            if (this.googleFitRadio != null) {
                this.googleFitRadio.setChecked(true);
            }
        } else if(importFitOnConnect) {
            importFitOnConnect = false;
            setGoogleFitImportVisibility(View.GONE);
            getActivity().startService(new Intent(getActivity(), GoogleFitImportService.class));
        }
    }

    /**
     * Clears both pending flags and rolls the selection back. The Fit radio is unchecked, and the
     * phone or none radio is checked from the stored phone setting.
     */
    @Override
    public void onFitNotConnected() {
        checkFitOnConnect = false;
        importFitOnConnect = false;
        if (this.googleFitRadio != null) {
            this.googleFitRadio.setChecked(false);
            if (AppSettings.store == null) {
                AppSettings.store = new AppSettingsStore();
            }
            if (AppSettings.store.phoneSensorEnabled.get())
                phoneSensorRadio.setChecked(true);
            else
                noneRadio.setChecked(true);
        }
    }

    /**
     * startsWith is case-sensitive. For manufacturer "abc" and model "abc 5" it returns "Abc 5",
     * but for model "Abc 5" it returns "Abc Abc 5".
     */
    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    /**
     * Returns an empty string for null or empty input. Otherwise it uppercases only the first
     * character and leaves the rest unchanged, so "abc" becomes "Abc".
     */
    private static String capitalizeFirst(String s) {
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first))
            return s;
        else
            return Character.toUpperCase(first) + s.substring(1);
    }

    /**
     * The value and label arrays are read in parallel by index. Each value must parse as a float,
     * or parseFloat throws.
     */
    @OnClick(R.id.fragment_step_tracking_sources_sensitivity_container)
    protected void onSensitivityClicked(View v) {
        String[] sensitivityValues = getResources().getStringArray(R.array.settings_sensitivity_values);
        final Float[] sensitivityFloats = new Float[sensitivityValues.length];
        for (int i = 0; i < sensitivityValues.length; i++) {
            sensitivityFloats[i] = Float.parseFloat(sensitivityValues[i]);
        }
        if (AppSettings.store == null) {
            AppSettings.store = new AppSettingsStore();
        }
        float sensitivitySetting = AppSettings.store.sensitivity.get();

        int selected = -1;
        for (int i = 0; i < sensitivityFloats.length; i++) {
            // Float.equals compares exact bit patterns, so the stored setting must match a parsed
            // entry exactly to preselect its row.
            if (sensitivityFloats[i].equals(sensitivitySetting)) {
                selected = i;
                break;
            }
        }

        String[] sensitivities = getResources().getStringArray(R.array.settings_sensitivity);
        // If no value matches, the row whose label equals the standard label is chosen. If that
        // fails too, selected stays -1 and the dialog opens with no row checked.
        if (selected == -1) {
            for (int i = 0; i < sensitivities.length; i++) {
                if (sensitivities[i].equals(getString(R.string.sensitivity_standard))) {
                    selected = i;
                    break;
                }
            }
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sensitivity);
        builder.setNegativeButton(R.string.cancel, null);
        builder.setSingleChoiceItems(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_list_item_single_choice, sensitivities),
                selected, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int pos) {
                        if (AppSettings.store == null) {
                            AppSettings.store = new AppSettingsStore();
                        }
                        // Stores the value at the clicked label's position, so both arrays must
                        // have the same length and order.
                        AppSettings.store.sensitivity.set(sensitivityFloats[pos]);
                        dialog.dismiss();
                    }
                });
        builder.create().show();
    }
}
