/*
 * Lets the user pick where steps are counted (the phone's sensor, Google Fit, or nothing) and
 * offers to import Google Fit history. Stored preferences set the radios when the view is built.
 * After that, the radio listeners write the preferences and start or stop the step counter
 * service. Checking Google Fit only starts a connection, and its outcome arrives later in
 * onFitConnected or onAuthNeeded. Two flags, awaitingFitConnect and importAfterConnect, carry a
 * pending radio choice or import across that asynchronous connect. When the view is destroyed, the
 * Google Fit choice is saved, an unconfirmed choice is rolled back, and the phone source is
 * reported as an event.
 */
package com.dradatro.android.me.modules.intro.tracking_sources;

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

import butterknife.BindView;
import butterknife.OnClick;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;
import com.dradatro.android.me.services.sync.GoogleFitImportService;
import com.dradatro.android.me.states.GoogleFitReadState;

import app.core.BaseFragment;
import app.core.MeUtils;
import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.GoogleFitHelper;
import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.StepTrackingFragmentConfirmListener;
import app.core.StepTrackingFragmentDismissListener;
import app.core.StepTrackingFragmentSelectListener;
import app.core.TrackingReporterProvider;

@Instrumented
public class StepTrackingSourcesFragment extends BaseFragment implements GoogleFitHelper.GoogleFitListener {

    /**
     * The bound views are assigned by the generated binding class and set back to null by its
     * unbind, so they are usable only between view creation and view destruction.
     */
    @BindView(R.id.fragment_step_tracking_sources_sensitivity_container)
    protected View sensitivityContainer;
    @BindView(R.id.fragment_step_tracking_sources_title)
    TextView title;

    @BindView(R.id.fragment_step_tracking_sources_icon)
    View icon;

    @BindView(R.id.fragment_step_tracking_sources_description)
    TextView description;

    @BindView(R.id.fragment_step_tracking_sources_phone_sensor_radio)
    RadioButton phoneSensorRadio;

    @BindView(R.id.fragment_step_tracking_sources_google_fit_radio)
    RadioButton googleFitRadio;

    @BindView(R.id.fragment_step_tracking_sources_none)
    RadioButton noneRadio;

    @BindView(R.id.fragment_step_tracking_sources_done)
    Button doneButton;

    @BindView(R.id.fragment_step_tracking_sources_import_fit_history_inline)
    View importGoogleFitHistoryInline;

    @BindView(R.id.fragment_step_tracking_sources_import_fit_history_inline_divider)
    View importGoogleFitHistoryInlineDivider;

    @BindView(R.id.fragment_step_tracking_sources_import_fit_history_card)
    View importGoogleFitHistoryCard;

    @BindView(R.id.fragment_step_tracking_sources_import_fit_history_card_action)
    View importGoogleFitHistoryCardAction;


    /**
     * Taken from ServiceHolder in onCreate, so it is available before any view callback runs.
     */
    private PreferenceStore trackingSettings;
    /**
     * Created in onViewCreated, so connect, disconnect and isConnected may only be called once the
     * view exists.
     */
    private GoogleFitHelper presenter;

    /**
     * Set when the Google Fit radio is checked while disconnected. onFitConnected confirms the
     * check and clears the flag. onAuthNeeded also clears it. If it is still set when the
     * view goes away, onDestroyView reverts the radios.
     */
    private boolean awaitingFitConnect = false;

    /**
     * Read in onCreate from the "isInConnectionTour" argument that newInstance writes; the two
     * keys must stay identical.
     */
    private boolean inConnectionTour;
    /**
     * Set when an import is requested while disconnected. onFitConnected clears it and starts the
     * import service. onAuthNeeded clears it without importing.
     */
    private boolean importAfterConnect = false;

    public static StepTrackingSourcesFragment newInstance(boolean inConnectionTour) {

        Bundle args = new Bundle();
        // This key is read back in onCreate; a fragment created without newInstance has no
        // arguments, so getArguments() there would return null.
        args.putBoolean("isInConnectionTour", inConnectionTour);

        StepTrackingSourcesFragment fragment = new StepTrackingSourcesFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        trackingSettings = ServiceHolder.getService();
        // Decides in onViewCreated which views show: in the tour the import views and the
        // sensitivity row are hidden, and outside it the title, icon and done button are hidden.
        inConnectionTour = getArguments().getBoolean("isInConnectionTour");
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        presenter = new GoogleFitHelper(getActivity(), this);
        boolean hasWearable = DeviceManager.getInstance(getActivity()).hasDeviceOfCategory(DeviceConstants.DeviceCategory.WEARABLE);

        // The fallback wording is used only when the device supports Bluetooth LE and a wearable
        // is registered; that case is also recorded in a preference.
        if (MeUtils.hasBluetoothLe(getActivity()) && hasWearable) {
            title.setText(R.string.settings_connection_tour_tracking_fallback_title);
            description.setText(R.string.settings_tracking_fallback_wearable_text);
            trackingSettings.sawStepTrackingSourcesFragmentWithWearable.set(true);
        } else {
            title.setText(R.string.settings_connection_tour_tracking_title);
            description.setText(R.string.settings_tracking_fallback_no_wearable_text);
        }


        // Without a hardware step counter the label gains an extra string after the device name,
        // so the two label pieces are joined with a space.
        if (MeUtils.hasStepCounter(getActivity())) {
            phoneSensorRadio.setText(getString(R.string.settings_device_sensor_m7_title, getDeviceName()));
        } else {
            phoneSensorRadio.setText(String.format("%s %s",
                    getString(R.string.settings_device_sensor_m7_title, getDeviceName()),
                    getString(R.string.settings_device_sensor_pedometer_battery_consuming)
            ));
        }

        // The initial state is restored before any listener is attached, so restoring it does not
        // connect, start services or rewrite preferences; if neither source is stored, "none" is
        // checked.
        phoneSensorRadio.setChecked(trackingSettings.usePhoneAsStepSource.get());
        googleFitRadio.setChecked(trackingSettings.useGoogleFitAsStepSource.get());
        noneRadio.setChecked(!phoneSensorRadio.isChecked() && !googleFitRadio.isChecked());

        // setChecked fires these listeners only when the state actually changes, so later code
        // that calls setChecked (onResume, onAuthNeeded, onDestroyView) runs the same logic as a
        // user tap.
        phoneSensorRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                trackingSettings.usePhoneAsStepSource.set(isChecked);

                // Choosing the phone drops Google Fit: it disconnects, clears the Fit preference
                // and starts counting on the device. For example, with no hardware step counter
                // the sensitivity row becomes VISIBLE.
                if (isChecked) {
                    presenter.disconnect();
                    trackingSettings.useGoogleFitAsStepSource.set(false);
                    MeUtils.startStepCounterService(getActivity());

                    int visibility = MeUtils.hasStepCounter(getContext()) ? View.GONE : View.VISIBLE;
                    sensitivityContainer.setVisibility(visibility);

                } else {
                    MeUtils.stopStepCounterService(getActivity());
                    sensitivityContainer.setVisibility(View.GONE);
                }
            }
        });

        // The Fit preference is not written here. A disconnected check sets awaitingFitConnect and
        // connects, and the choice is confirmed in onFitConnected or reverted in onAuthNeeded.
        // When already connected, either check state resets the connection-lost notification flag.
        googleFitRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked && !presenter.isConnected()) {
                    awaitingFitConnect = true;
                    presenter.connect();
                } else if (presenter.isConnected()) {
                    GoogleFitReadState.hasShownConnectionLostNotification.set(false);
                }
            }
        });

        noneRadio.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Only the checked transition clears both sources; unchecking "none" leaves the
                // preferences to the radio that was chosen.
                if (isChecked) {
                    trackingSettings.usePhoneAsStepSource.set(false);
                    trackingSettings.useGoogleFitAsStepSource.set(false);
                }
            }
        });


        // Each listener receives this fragment. The private handlers they lead to are reachable
        // from outside only through the static call* methods at the end of the class.
        ViewInstrumentation.setOnClickListener(doneButton, new StepTrackingFragmentDismissListener(this));
        ViewInstrumentation.setOnClickListener(importGoogleFitHistoryInline, new StepTrackingFragmentConfirmListener(this));
        ViewInstrumentation.setOnClickListener(importGoogleFitHistoryCardAction, new StepTrackingFragmentSelectListener(this));


        if (inConnectionTour) {
            setImportViewsVisibility(View.GONE);
            sensitivityContainer.setVisibility(View.GONE);
        } else {
            setImportViewsVisibility(View.VISIBLE);
            title.setVisibility(View.GONE);
            icon.setVisibility(View.GONE);
            doneButton.setVisibility(View.GONE);
            // Outside the tour the sensitivity row appears only when the phone is the source and
            // there is no hardware step counter; with a counter it stays GONE.
            int visibility = trackingSettings.usePhoneAsStepSource.get() && !MeUtils
                    .hasStepCounter(getContext()) ? View.VISIBLE : View.GONE;
            sensitivityContainer.setVisibility(visibility);
        }

        // A running import hides both import entry points, whatever the branch above set.
        if (GoogleFitImportService.isRunning()) {
            setImportViewsVisibility(View.GONE);
        }
    }

    private void closeOnClick(View view) {
        getActivity().finish();
    }

    private void importFromCard(View view) {
        startGoogleFitImport();
    }

    private void importFromInline(View view) {
        startGoogleFitImport();
    }

    @Override
    public void onResume() {
        super.onResume();
        // GoogleFitPermissionActivity stores Google Fit as the source when the user granted it, so
        // the radio is checked again on the way back (it connects now and confirms the choice).
        if (trackingSettings.useGoogleFitAsStepSource.get()) {
            googleFitRadio.setChecked(true);
        }
    }

    @Override
    public void onDestroyView() {
        // Saved before any rollback below, so this stores the radio state as the user left it.
        trackingSettings.useGoogleFitAsStepSource.set(googleFitRadio.isChecked());
        // A connect that never reported back leaves the Fit radio checked without confirmation, so
        // the radios go back to the phone or "none" according to the stored phone preference, and
        // the listeners write the matching preferences.
        if (awaitingFitConnect) {
            googleFitRadio.setChecked(false);
            if (trackingSettings.usePhoneAsStepSource.get()) {
                phoneSensorRadio.setChecked(true);
            } else {
                noneRadio.setChecked(true);
            }
        }

        super.onDestroyView();

        // Runs after the view is torn down and reads only preferences: it reports a
        // hardware-counter event or a pedometer event whenever the phone is the step source.
        if (trackingSettings.usePhoneAsStepSource.get()) {
            if (MeUtils.hasStepCounter(getActivity())) {
                TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "connect_fallback_M7");
            } else {
                TrackingReporterProvider.getTrackingReporter().trackEvent(getActivity(), "connect_fallback_pedometer");
            }

        }
    }

    @Override
    public void onFitConnected() {
        // Any connection starts a pending import. A connection the radio asked for, or with Fit
        // selected, also confirms the radio selection.
        if (importAfterConnect) {
            // we were about to import data and now we got connected
            importAfterConnect = false;
            startFitImportService();
        }
        // Also runs when the connection came from startGoogleFitImport, so an import connect with
        // Fit already stored re-checks the radio as well.
        if (awaitingFitConnect || trackingSettings.useGoogleFitAsStepSource.get()) {
            awaitingFitConnect = false;

            // The callback can arrive after unbind has cleared the bound views, so the radio may
            // be null here.
            if (googleFitRadio != null) {
                googleFitRadio.setChecked(true);
            }
        }
    }

    @Override
    public void onAuthNeeded() {
        // Selected: the user just checked the radio, or Google Fit is the stored source.
        boolean googleFitSelected = awaitingFitConnect || trackingSettings.useGoogleFitAsStepSource.get();
        // Both flags are cleared before any branch so that a later successful connection neither
        // confirms this choice nor starts an import.
        awaitingFitConnect = false;
        importAfterConnect = false; // connection failed, don't continue with importer!

        if (googleFitRadio != null) {
            if (googleFitSelected) {
                // Google Fit is selected but not connected, so we run the permission activity
                Intent intent = new Intent(getContext(), GoogleFitPermissionActivity.class);
                intent.putExtra("launchMainActivity", false); // don't restart main activity
                startActivity(intent);
            }

            trackingSettings.usePhoneAsStepSource.set(true); // fall back to phone as step source
            trackingSettings.useGoogleFitAsStepSource.set(false); // and not to google fit!

            googleFitRadio.setChecked(false);
            // The phone preference was set to true just above, so the phone radio gets checked,
            // and its listener disconnects, clears the Fit preference and starts the step counter
            // service.
            if (trackingSettings.usePhoneAsStepSource.get()) {
                phoneSensorRadio.setChecked(true);
            } else {
                noneRadio.setChecked(true);
            }
        }

    }

    @OnClick(R.id.fragment_step_tracking_sources_sensitivity_container)
    protected void onSensitivityClicked(View v) {
        // The value and label arrays are used by index: dialog item i stores floatValues[i], so
        // both arrays need the same length and order. A value that is not a number throws
        // NumberFormatException.
        final String[] sensitivityValues = getResources().getStringArray(R.array.settings_sensitivity_values);
        final Float[] floatValues = new Float[sensitivityValues.length];

        for (int i = 0; i < sensitivityValues.length; i++) {
            floatValues[i] = Float.parseFloat(sensitivityValues[i]);
        }

        final float selectedItem = trackingSettings.stepTrackingSensitivity.get();

        int itemSelected = -1;
        for (int i = 0; i < floatValues.length; i++) {
            // Exact Float equality. For example, with values {"0.5","1.0","1.5"} and a stored 1.0
            // the result is index 1, but a stored value that is not in the list gives -1.
            if (floatValues[i].equals(selectedItem)) {
                itemSelected = i;
                break;
            }
        }

        final String[] sensitivity = getResources().getStringArray(R.array.settings_sensitivity);

        // If no label matches the standard string either, itemSelected stays -1 and the dialog
        // opens with no item preselected.
        if (itemSelected == -1) {
            // not found: select the standard sensitivity
            for (int i = 0; i < sensitivity.length; i++) {

                String sens = sensitivity[i];

                if (sens.equals(getString(R.string.sensitivity_standard))) {
                    itemSelected = i;
                    break;
                }
            }
        }

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.sensitivity);

        builder.setNegativeButton(R.string.cancel, null);
        builder.setSingleChoiceItems(new ArrayAdapter<String>(getActivity(),
                android.R.layout.simple_list_item_single_choice, sensitivity), itemSelected,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        // Storing the value is the only effect of a choice; the negative button
                        // just closes the dialog.
                        trackingSettings.stepTrackingSensitivity.set(floatValues[i]);

                        dialogInterface.dismiss();
                    }
                });

        AlertDialog dialog = builder.create();
        dialog.show();
    }

    private void setImportViewsVisibility(int visibility) {
        // first hide everything, then show whatever is current
        importGoogleFitHistoryInline.setVisibility(View.GONE);
        importGoogleFitHistoryInlineDivider.setVisibility(View.GONE);
        importGoogleFitHistoryCard.setVisibility(View.GONE);

        // With no previous import only the card is shown; after one or more imports only the
        // inline row and its divider are shown. For example, a count of 0 with VISIBLE shows the
        // card and keeps the inline views GONE.
        if (GoogleFitImportService.importCount.get() == 0) {
            importGoogleFitHistoryCard.setVisibility(visibility);
        } else {
            importGoogleFitHistoryInline.setVisibility(visibility);
            importGoogleFitHistoryInlineDivider.setVisibility(visibility);
        }
    }

    private void startGoogleFitImport() {
        // When disconnected, the import continues in onFitConnected via importAfterConnect, and
        // onAuthNeeded drops it.
        if (presenter.isConnected()) {
            // we're already connected, run service directly
            startFitImportService();
        } else {
            // not yet connected, so connect first (will automatically trigger importer after connection succeeded)
            importAfterConnect = true;

            // connect to the service!
            presenter.connect();
        }
    }

    private void startFitImportService() {
        // The import entry points are hidden first, so they stay hidden while the service runs,
        // and onViewCreated keeps them hidden through isRunning.
        setImportViewsVisibility(View.GONE);
        getActivity().startService(new Intent(getActivity(), GoogleFitImportService.class));
    }

    private String getDeviceName() {
        final String manufacturer = Build.MANUFACTURER;
        final String model = Build.MODEL;
        // The check is case-sensitive. Manufacturer "acme" with model "acme X1" gives "Acme X1";
        // with model "Z2" it gives "Acme Z2".
        if (model.startsWith(manufacturer)) {
            return capitalizeFirst(model);
        } else {
            return capitalizeFirst(manufacturer) + " " + model;
        }
    }

    private String capitalizeFirst(String s) {
        // A null or empty input gives "", and an input whose first character is already upper case
        // is returned unchanged.
        if (s == null || s.length() == 0) {
            return "";
        }
        char first = s.charAt(0);
        if (Character.isUpperCase(first)) {
            return s;
        } else {
            return Character.toUpperCase(first) + s.substring(1);
        }
    }

    // entry points for the click listeners
    public static void callImportFromCard(StepTrackingSourcesFragment fragment, View view) {
        // These public static forwarders are the only way for code outside the class to reach the
        // private click handlers.
        fragment.importFromCard(view);
    }

    public static void callImportFromInline(StepTrackingSourcesFragment fragment, View view) {
        fragment.importFromInline(view);
    }

    public static void callCloseOnClick(StepTrackingSourcesFragment fragment, View view) {
        fragment.closeOnClick(view);
    }
}
