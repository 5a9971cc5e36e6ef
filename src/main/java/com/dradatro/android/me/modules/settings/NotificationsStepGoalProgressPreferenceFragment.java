/*
 * Screen for the step goal progress reminder: an action-bar switch turns the reminder on or off,
 * and a time preference picks when it fires. The on/off flag and the time are settings on the
 * object from ServiceHolder.getService(). The switch writes the flag and greys out the whole
 * screen to match, while the time preference shares the stored time's key. A default time of 16:00
 * is stored on creation if none is set, and time preferences open a custom dialog instead of the
 * library's default.
 */
package com.dradatro.android.me.modules.settings;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.preference.Preference;
import android.support.v7.widget.SwitchCompat;
import android.text.format.DateFormat;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.CompoundButton;

import com.dradatro.android.me.lite.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

import app.core.NotificationTimes;
import app.core.ServiceHolder;
import app.core.TimePreferenceDialogFragment;

public class NotificationsStepGoalProgressPreferenceFragment extends BasePreferenceFragment{
    TimePreference stepGoalTimePreference;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {

        // Runs before super.onCreate, so a stored time already exists before any of the base
        // class's creation runs.
        initDefaultReminderTime();

        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);

        getSettingsActivity().getSupportActionBar().setTitle(R.string.step_goal_progress_title);


    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.notification_preference, menu);
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);

        MenuItem item = menu.findItem(R.id.action_switch_notifications);
        View view = item.getActionView();
        SwitchCompat switchView = (SwitchCompat)view.findViewById(R.id.actionbar_item_notification_switch_switch);

        // The listener is attached before setChecked. When restoring the stored state changes the
        // switch, it fires, writes the same value back and sets the screen's enabled state.
        switchView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                setNotificationsEnabled(isChecked);
            }
        });

        switchView.setChecked(ServiceHolder.getService().notificationShowStepGoalProgress.get());
        // Also covers the case where setChecked left the switch unchanged and the listener did not
        // fire.
        getPreferenceScreen().setEnabled(switchView.isChecked());
    }
    @Override
    public void onDisplayPreferenceDialog(Preference preference) {
        // Time preferences get the custom dialog fragment, with this fragment as its target. The
        // tag is the one the support library uses for its own preference dialogs, and other
        // preference types fall through to the default handling.
        if (preference instanceof TimePreference) {
            DialogFragment dialogFragment = TimePreferenceDialogFragment.newInstance(preference);
            dialogFragment.setTargetFragment(this, 0);
            dialogFragment.show(getFragmentManager(), "android.support.v7.preference.PreferenceFragment.DIALOG");
        } else {
            super.onDisplayPreferenceDialog(preference);
        }
    }

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.pref_notifications_step_goal_progress);
    }

    @Override
    protected void bindPreferenceListeners() {
        // Found by the key of the stored time setting, so the preference reads and writes that
        // same value. The cast fails if the XML declares another type under that key.
        stepGoalTimePreference = (TimePreference)findPreference(ServiceHolder.getService().notificationStepGoalProgressTime.getKey());

        stepGoalTimePreference.setOnPreferenceChangeListener(new Preference.OnPreferenceChangeListener() {
            @Override
            public boolean onPreferenceChange(Preference preference, Object newValue) {
                // Returning true accepts the change so the new time is stored. The recorded
                // shown state is cleared first.
                NotificationTimes.clearNotificationShown(getActivity(), 5);
                return true;
            }
        });

    }

    /**
     * Disabling the screen greys out the time entry too. The flag is persisted so that
     * onPrepareOptionsMenu restores the switch from it later.
     */
    private void setNotificationsEnabled(boolean enabled) {
        getPreferenceScreen().setEnabled(enabled);
        ServiceHolder.getService().notificationShowStepGoalProgress.set(enabled);
    }

    private void initDefaultReminderTime() {
        // Only an empty value is replaced; any time already stored is kept.
        if (ServiceHolder.getService().notificationStepGoalProgressTime.get().isEmpty()) {
            Calendar calendar = GregorianCalendar.getInstance();
            calendar.set(Calendar.HOUR_OF_DAY, 16);
            calendar.set(Calendar.MINUTE, 0);
            // Formatted in the device's time format, e.g. "4:00 PM" with a 12-hour clock or
            // "16:00" with a 24-hour one. Seconds are not cleared, but this format shows only
            // hours and minutes.
            CharSequence timeString = DateFormat.getTimeFormat(getActivity())
                    .format(calendar.getTimeInMillis());
            ServiceHolder.getService().notificationStepGoalProgressTime.set(timeString.toString());
        }
    }
}
