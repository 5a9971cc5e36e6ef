/*
 * Shows the notification settings and chooses which toggles appear by whether wearable sync is
 * possible. loadPreferences initializes DailyProgressUtil, inflates the XML and keeps five
 * preference references. setUpPreferences then removes the step-goal-reached entry when sync is
 * possible, or the two sync-related reminders otherwise. The base onCreate order guarantees the
 * references are found before setUpPreferences uses them.
 */
package com.dradatro.android.me.fragments.settings;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.Preference;

import com.dradatro.android.me.lite.R;

import o.AppContext;
import o.CapabilityInfo;
import o.ConnectionType;
import o.DailyProgressUtil;
import o.DeviceCapabilities;

public class NotificationsPreferenceFragment extends BasePreferenceFragment {

    /**
     * Filled in loadPreferences; a key missing from the XML leaves its field null.
     */
    private Preference stepGoalProgress;
    private Preference weeklySummary;
    private Preference noOrbitSync;
    private Preference sleepModeReminder;
    private Preference stepGoalReached;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        AppContext.getInstance().configuration.getTrackingReporter().trackPage(getActivity(), "settings_notifications");
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle(R.string.notifications);
    }

    @Override
    protected final void loadPreferences() {
        DailyProgressUtil.initialize(getContext());
        addPreferencesFromResource(R.xml.pref_notifications);

        stepGoalReached = findPreference(getString(R.string.pref_key_notification_show_step_goal_reached));
        stepGoalProgress = findPreference(getString(R.string.pref_key_step_goal_progress_notification));
        weeklySummary = findPreference(getString(R.string.pref_key_notification_show_weekly_summary));
        noOrbitSync = findPreference(getString(R.string.pref_key_notification_show_no_orbit_sync));
        sleepModeReminder = findPreference(getString(R.string.pref_key_notification_show_sleep_mode_still_on_reminder));
    }

    @Override
    protected final void setUpPreferences() {
        CapabilityInfo.CapabilityDetails capabilityDetails = DeviceCapabilities.getInstance(getActivity()).getCapabilityDetails(ConnectionType.DeviceType.WEARABLE);
        // Stays false when no wearable capability details exist, whatever the hardware; only the
        // presence of details is checked here.
        boolean isSyncSupported = false;
        if (capabilityDetails != null) {
            // Bluetooth LE needs API level 18 and the hardware feature
            Context activity = getActivity();
            // For example, API 21 with BLE hardware gives true. API 17 gives false without asking
            // the package manager, because && short-circuits.
            isSyncSupported = Build.VERSION.SDK_INT >= 18
                    && activity.getPackageManager().hasSystemFeature("android.hardware.bluetooth_le");
        }
        if (isSyncSupported) {
            getPreferenceScreen().removePreference(stepGoalReached);
        } else {
            // Without sync, only the step-goal-reached entry is kept and enabled, and the no-sync
            // and sleep-mode reminders are dropped.
            stepGoalReached.setEnabled(true);
            getPreferenceScreen().removePreference(noOrbitSync);
            getPreferenceScreen().removePreference(sleepModeReminder);
        }

        // These two entries are enabled in both branches.
        stepGoalProgress.setEnabled(true);
        weeklySummary.setEnabled(true);
    }
}
