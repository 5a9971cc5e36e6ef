/*
 * Settings screen for the unit system and weight unit. addPreferences inflates pref_units and
 * keeps the two ListPreferences. onStart records a screen view and loads both current values from
 * UserSession into the lists. onStop parses the chosen entries back to integers and writes them to
 * the session, so the lists have to hold numeric entry values.
 */
package com.dradatro.android.me.modules.settings;

import android.support.v7.preference.ListPreference;

import com.dradatro.android.me.lite.R;

import app.core.TrackingReporterProvider;
import app.core.UserSession;

public class UnitsPreferenceFragment extends BasePreferenceFragment {
    private ListPreference unitSystemPreference, weightUnitPreference;

    @Override
    public void onStart() {
        super.onStart();

        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), "settings_units");

        UserSession userSession = UserSession.getInstance();
        // The stored ints become strings so the ListPreference can match them against its entry
        // values.
        unitSystemPreference.setValue(String.valueOf(userSession.unitSystem.get()));
        weightUnitPreference.setValue(String.valueOf(userSession.weightUnit.get()));
    }

    @Override
    public void onResume() {
        super.onResume();

        // set header title
        getSettingsActivity().getSupportActionBar().setTitle(R.string.settings_unit_system);
    }

    @Override
    public void onStop() {
        super.onStop();
        UserSession userSession = UserSession.getInstance();
        // Integer.parseInt throws NumberFormatException for a non-numeric or null value, so an
        // entry value that is not a number fails when the screen stops.
        userSession.unitSystem.set(Integer.parseInt(unitSystemPreference.getValue()));
        userSession.weightUnit.set(Integer.parseInt(weightUnitPreference.getValue()));
    }

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.pref_units);
        unitSystemPreference = (ListPreference) findPreference(getString(R.string.pref_key_unit_system));
        weightUnitPreference = (ListPreference) findPreference(getString(R.string.pref_key_unit_system_weight));
    }

    @Override
    protected void bindPreferenceListeners() {
    }
}
