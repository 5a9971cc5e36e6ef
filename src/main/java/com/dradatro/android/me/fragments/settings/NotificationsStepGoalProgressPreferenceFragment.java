/*
 * Edits the step goal progress notification: a time preference plus an action-bar switch that
 * enables or disables the whole screen. onCreate stores a default time of 16:00, in the device's
 * time format, before the base class loads the XML. Changing the time clears the
 * "notification_shown_5" flag. The switch state is read from notificationsEnabled and written back
 * to it each time the options menu is prepared. AppSettingsStore.settings is created lazily at
 * each use because it may still be null.
 */
package com.dradatro.android.me.fragments.settings;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.widget.CompoundButton;

import com.dradatro.android.common.util.preference.TimePreference;
import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import o.AppSettings;
import o.AppSettingsStore;

public class NotificationsStepGoalProgressPreferenceFragment extends BasePreferenceFragment {

    /**
     * Set in setUpPreferences by looking up the key owned by the stepGoalTime setting; the cast
     * requires that entry to be a TimePreference in the XML.
     */
    TimePreference timePreference;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (AppSettingsStore.settings == null) {
            AppSettingsStore.settings = new AppSettings();
        }
        // Only an empty stored time gets the default. For example, a 24-hour device stores "16:00"
        // and a 12-hour device stores "4:00 PM".
        if (AppSettingsStore.settings.stepGoalTime.get().isEmpty()) {
            Calendar c = GregorianCalendar.getInstance();
            c.set(Calendar.HOUR_OF_DAY, 16);
            c.set(Calendar.MINUTE, 0);
            if (AppSettingsStore.settings == null) {
                AppSettingsStore.settings = new AppSettings();
            }
            AppSettingsStore.settings.stepGoalTime.set(DateFormat.getTimeFormat(getActivity()).format(c.getTimeInMillis()));
        }
        // The default is stored before this call, so it is in place before super.onCreate runs
        // loadPreferences and setUpPreferences.
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        getSettingsActivity().getSupportActionBar().setTitle(R.string.step_goal_progress_title);
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_notifications_step_goal_progress);
    }

    @Override
    protected final void setUpPreferences() {
        if (AppSettingsStore.settings == null) {
            AppSettingsStore.settings = new AppSettings();
        }
        timePreference = (TimePreference) findPreference(AppSettingsStore.settings.stepGoalTime.getKey());
        // Returning true lets the preference store newValue itself. The listener only
        // clears "notification_shown_5", and commit writes that removal synchronously.
        timePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(getActivity());
                SharedPreferences.Editor editor = prefs.edit();
                editor.remove("notification_shown_5");
                editor.commit();
                return true;
            }
        });
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.notification_preference, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem switchItem = menu.findItem(R.id.action_switch_notifications);
        SwitchCompat actionBarSwitch = (SwitchCompat) switchItem.getActionView().findViewById(R.id.actionbar_item_notification_switch_switch);
        // The listener is attached before setChecked below. If the stored state differs from the
        // switch's current state, setChecked fires it, and it writes the same value back.
        actionBarSwitch.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isSwitchOn) {
                // Disabling the preference screen greys out all of its entries, including the time
                // picker.
                getPreferenceScreen().setEnabled(isSwitchOn);
                if (AppSettingsStore.settings == null) {
                    AppSettingsStore.settings = new AppSettings();
                }
                AppSettingsStore.settings.notificationsEnabled.set(isSwitchOn);
            }
        });
        if (AppSettingsStore.settings == null) {
            AppSettingsStore.settings = new AppSettings();
        }
        actionBarSwitch.setChecked(AppSettingsStore.settings.notificationsEnabled.get());
        // Matches the screen's enabled state to the switch even when setChecked did not change the
        // state and so did not fire the listener.
        getPreferenceScreen().setEnabled(actionBarSwitch.isChecked());
    }
}
