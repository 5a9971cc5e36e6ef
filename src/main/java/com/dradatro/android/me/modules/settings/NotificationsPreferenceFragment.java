/*
 * Builds the notifications settings screen and shapes it to the hardware. With a wearable
 * registered and Bluetooth LE available, the step-goal-reached entry is hidden; otherwise the sync
 * and sleep-mode reminder entries are hidden. Notification preferences are reset before the XML is
 * inflated, and the five entries are then looked up by key; bindPreferenceListeners relies on
 * those fields being set. The screen is reported to the tracking service on each start and
 * retitled on each resume.
 */
package com.dradatro.android.me.modules.settings;

import android.os.Bundle;
import android.support.v7.preference.Preference;

import com.dradatro.android.me.lite.R;

import app.core.DeviceConstants;
import app.core.DeviceManager;
import app.core.MeUtils;
import app.core.TrackingReporterProvider;

public class NotificationsPreferenceFragment extends BasePreferenceFragment {
    private Preference sleepModeReminderPreference;
    private Preference noOrbitSyncPreference;
    private Preference weeklySummaryPreference;
    private Preference stepGoalProgressPreference;
    private Preference stepGoalReachedPreference;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(false);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Runs on every start, so returning to this screen reports it again.
        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), "settings_notifications");
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle(R.string.notifications);
    }

    @Override
    protected void addPreferences() {
        // The reset comes before inflation, so the inflated entries read the stored values as they
        // stand after it.
        MeUtils.resetNotificationPreferences(getContext());
        addPreferencesFromResource(R.xml.pref_notifications);

        stepGoalReachedPreference = findPreference(getString(R.string.pref_key_notification_show_step_goal_reached));
        stepGoalProgressPreference = findPreference(getString(R.string.pref_key_step_goal_progress_notification));
        weeklySummaryPreference = findPreference(getString(R.string.pref_key_notification_show_weekly_summary));
        noOrbitSyncPreference = findPreference(getString(R.string.pref_key_notification_show_no_orbit_sync));
        sleepModeReminderPreference = findPreference(getString(R.string.pref_key_notification_show_sleep_mode_still_on_reminder));
    }

    @Override
    protected void bindPreferenceListeners() {
        DeviceManager deviceManager = DeviceManager.getInstance(getActivity());
        // Both conditions must hold. For example, a registered wearable on a phone without
        // Bluetooth LE gives false, so that phone gets the no-wearable layout.
        boolean hasBluetoothLe = deviceManager.getFirstByCategory(DeviceConstants.DeviceCategory.WEARABLE) != null && MeUtils.hasBluetoothLe(getActivity());

        if (hasBluetoothLe) {
            getPreferenceScreen().removePreference(stepGoalReachedPreference);
        } else {
            stepGoalReachedPreference.setEnabled(true);
            getPreferenceScreen().removePreference(noOrbitSyncPreference);
            getPreferenceScreen().removePreference(sleepModeReminderPreference);
        }

        // These two entries are enabled whichever hardware branch was taken.
        stepGoalProgressPreference.setEnabled(true);
        weeklySummaryPreference.setEnabled(true);
    }
}
