package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.permission.GoogleFitPermissionActivity;
import com.dradatro.android.me.states.GoogleFitReadState;

import app.core.MeUtils;
import app.core.PreferenceStore;
import app.core.ServiceHolder;
import app.core.StepSourcesCancelListener;
import app.core.StepSourcesClickListener;
import app.core.StepSourcesDialogClickListener;
import app.core.StepSourcesMultiClickListener;
import app.core.StepSourcesOtherClickListener;
import app.core.StepSourcesOtherScreenClickListener;
import app.core.StepSourcesScreenClickListener;
import app.core.StepSourcesScreenRunnable;

/**
 * Settings screen of the step tracking sources: the phone's own sensor, Google Fit or none, one at
 * a time, and the sensitivity of the software pedometer on phones without a step counter.
 * GoogleFitReadState opens it through the settings host when the Google Fit connection was lost.
 */
public class PreferenceStepTrackingSourcesFragment extends BasePreferenceFragment {

    /**
     * The sources the screen offers, each shown as a check box that is checked while the source is
     * in use.
     */
    public enum StepSourceItem {
        PHONE("step_source_phone"),
        GOOGLE_FIT("step_source_google_fit"),
        NONE("step_source_none");

        private final String key;

        StepSourceItem(String key) {
            this.key = key;
        }

        public String getKey() {
            return key;
        }

        public boolean isSelected() {
            PreferenceStore store = ServiceHolder.getService();
            switch (this) {
                case PHONE:
                    return store.usePhoneAsStepSource.get();
                case GOOGLE_FIT:
                    return store.useGoogleFitAsStepSource.get();
                default:
                    return !store.usePhoneAsStepSource.get() && !store.useGoogleFitAsStepSource.get();
            }
        }
    }

    private static final String KEY_SENSITIVITY = "step_source_sensitivity";

    private final PreferenceStore trackingSettings = ServiceHolder.getService();

    @Override
    protected void addPreferences() {
        Context context = getPreferenceManager().getContext();
        PreferenceScreen screen = getPreferenceManager().createPreferenceScreen(context);
        screen.setTitle(R.string.settings_step_tracking);

        CheckBoxPreference phone = new CheckBoxPreference(context);
        phone.setKey(StepSourceItem.PHONE.getKey());
        phone.setPersistent(false);
        phone.setTitle(getString(R.string.settings_device_sensor_m7_title, getDeviceName()));
        if (!MeUtils.hasStepCounter(context)) {
            phone.setSummary(R.string.settings_device_sensor_pedometer_battery_consuming);
        }
        screen.addPreference(phone);

        CheckBoxPreference googleFit = new CheckBoxPreference(context);
        googleFit.setKey(StepSourceItem.GOOGLE_FIT.getKey());
        googleFit.setPersistent(false);
        googleFit.setTitle(R.string.meparts_step_source_google_fit);
        screen.addPreference(googleFit);

        CheckBoxPreference none = new CheckBoxPreference(context);
        none.setKey(StepSourceItem.NONE.getKey());
        none.setPersistent(false);
        none.setTitle(R.string.meparts_step_source_none);
        screen.addPreference(none);

        Preference sensitivity = new Preference(context);
        sensitivity.setKey(KEY_SENSITIVITY);
        sensitivity.setPersistent(false);
        sensitivity.setTitle(R.string.sensitivity);
        screen.addPreference(sensitivity);

        setPreferenceScreen(screen);
        bindScreen(screen);
    }

    @Override
    protected void bindPreferenceListeners() {
        PreferenceScreen screen = getPreferenceScreen();
        screen.findPreference(StepSourceItem.PHONE.getKey()).setOnPreferenceClickListener(new StepSourcesClickListener(this));
        screen.findPreference(StepSourceItem.GOOGLE_FIT.getKey()).setOnPreferenceClickListener(new StepSourcesOtherClickListener(this));
        screen.findPreference(StepSourceItem.NONE.getKey()).setOnPreferenceClickListener(new StepSourcesScreenClickListener(this, screen));
        screen.findPreference(KEY_SENSITIVITY).setOnPreferenceClickListener(new StepSourcesOtherScreenClickListener(this, screen));
    }

    @Override
    public void onResume() {
        super.onResume();
        // GoogleFitPermissionActivity stores the choice when it closes, so the rows are bound
        // again on the way back.
        if (getPreferenceScreen() != null) {
            bindScreen(getPreferenceScreen());
        }
    }

    /**
     * Binds every source row and the sensitivity row on the UI thread.
     */
    private void bindScreen(PreferenceScreen screen) {
        Activity activity = getActivity();
        for (StepSourceItem item : StepSourceItem.values()) {
            Runnable binder = new StepSourcesScreenRunnable(screen, item);
            if (activity != null) {
                activity.runOnUiThread(binder);
            } else {
                binder.run();
            }
        }
        Preference sensitivity = screen.findPreference(KEY_SENSITIVITY);
        if (sensitivity != null) {
            // The sensitivity only matters for the software pedometer: the phone is the source
            // and has no step counter of its own.
            sensitivity.setVisible(trackingSettings.usePhoneAsStepSource.get() && !MeUtils.hasStepCounter(getPreferenceManager().getContext()));
            sensitivity.setSummary(getSensitivityLabel(trackingSettings.stepTrackingSensitivity.get()));
        }
    }

    /**
     * Checks the row of the source while it is in use.
     */
    public static void bindSourceItem(PreferenceScreen screen, StepSourceItem item) {
        Preference preference = screen.findPreference(item.getKey());
        if (preference instanceof CheckBoxPreference) {
            ((CheckBoxPreference) preference).setChecked(item.isSelected());
        }
    }

    /**
     * The phone's sensor becomes the only source and the step counter runs.
     */
    public static boolean onStepSourcesClick(PreferenceStepTrackingSourcesFragment fragment, Preference preference) {
        fragment.trackingSettings.usePhoneAsStepSource.set(true);
        fragment.trackingSettings.useGoogleFitAsStepSource.set(false);
        MeUtils.startStepCounterService(fragment.getActivity());
        fragment.bindScreen(fragment.getPreferenceScreen());
        return true;
    }

    /**
     * Google Fit needs its permission: GoogleFitPermissionActivity asks for it and stores the
     * source, or falls back to the phone's sensor.
     */
    public static boolean onOtherSourcesClick(PreferenceStepTrackingSourcesFragment fragment, Preference preference) {
        GoogleFitReadState.hasShownConnectionLostNotification.set(false);
        Intent intent = new Intent(fragment.getActivity(), GoogleFitPermissionActivity.class);
        // Only the source changes here; the main screen is not started again.
        intent.putExtra("launchMainActivity", false);
        fragment.startActivity(intent);
        // The row is checked once the activity has stored the choice (onResume).
        fragment.bindScreen(fragment.getPreferenceScreen());
        return true;
    }

    /**
     * No source: steps are neither counted by the phone nor read from Google Fit.
     */
    public static boolean onScreenSourceClick(PreferenceStepTrackingSourcesFragment fragment, PreferenceScreen screen, Preference preference) {
        fragment.trackingSettings.usePhoneAsStepSource.set(false);
        fragment.trackingSettings.useGoogleFitAsStepSource.set(false);
        MeUtils.stopStepCounterService(fragment.getActivity());
        fragment.bindScreen(screen);
        return true;
    }

    /**
     * Opens the choice of the pedometer's sensitivity. Values and labels are parallel arrays.
     */
    public static boolean onOtherScreenClick(PreferenceStepTrackingSourcesFragment fragment, PreferenceScreen screen, Preference preference) {
        String[] sensitivityValues = fragment.getResources().getStringArray(R.array.settings_sensitivity_values);
        Float[] floatValues = new Float[sensitivityValues.length];
        for (int i = 0; i < sensitivityValues.length; i++) {
            floatValues[i] = Float.parseFloat(sensitivityValues[i]);
        }
        Float current = fragment.trackingSettings.stepTrackingSensitivity.get();
        int itemSelected = -1;
        for (int i = 0; i < floatValues.length; i++) {
            if (floatValues[i].equals(current)) {
                itemSelected = i;
                break;
            }
        }
        new AlertDialog.Builder(fragment.getActivity())
                .setTitle(R.string.sensitivity)
                .setSingleChoiceItems(R.array.settings_sensitivity, itemSelected, new StepSourcesMultiClickListener(fragment, floatValues))
                .setNegativeButton(R.string.cancel, new StepSourcesDialogClickListener(fragment))
                .setOnCancelListener(new StepSourcesCancelListener(fragment, current))
                .show();
        return true;
    }

    public static void onValuesSelected(PreferenceStepTrackingSourcesFragment fragment, Float[] values, DialogInterface dialog, int which) {
        fragment.trackingSettings.stepTrackingSensitivity.set(values[which]);
        dialog.dismiss();
        fragment.bindScreen(fragment.getPreferenceScreen());
    }

    /**
     * The cancel button closes the choice without a change.
     */
    public static void onDialogClick(PreferenceStepTrackingSourcesFragment fragment, DialogInterface dialog, int which) {
        dialog.dismiss();
    }

    /**
     * Cancelling keeps the sensitivity the dialog opened with.
     */
    public static void onCancelDialog(PreferenceStepTrackingSourcesFragment fragment, Float value, DialogInterface dialog) {
        if (value != null) {
            fragment.trackingSettings.stepTrackingSensitivity.set(value);
        }
        fragment.bindScreen(fragment.getPreferenceScreen());
    }

    private String getSensitivityLabel(Float value) {
        String[] values = getResources().getStringArray(R.array.settings_sensitivity_values);
        String[] labels = getResources().getStringArray(R.array.settings_sensitivity);
        for (int i = 0; i < values.length && i < labels.length; i++) {
            if (value != null && Float.valueOf(values[i]).equals(value)) {
                return labels[i];
            }
        }
        return getString(R.string.sensitivity_standard);
    }

    private static String getDeviceName() {
        String manufacturer = Build.MANUFACTURER;
        String model = Build.MODEL;
        String name = model.startsWith(manufacturer) ? model : manufacturer + " " + model;
        return name.isEmpty() ? name : Character.toUpperCase(name.charAt(0)) + name.substring(1);
    }
}
