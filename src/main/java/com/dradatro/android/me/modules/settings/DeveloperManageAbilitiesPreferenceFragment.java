/*
 * Shows a developer screen with one checkbox per user ability. Each checkbox starts checked or
 * unchecked according to UserAbilities and is kept in a list. When the fragment is destroyed, the
 * keys of the checked boxes go back to UserAbilities as a new ability map. onDestroy only sees
 * boxes that addPreferences put in the list.
 */
package com.dradatro.android.me.modules.settings;

import android.os.Bundle;
import android.support.v7.preference.CheckBoxPreference;
import android.support.v7.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.core.UserAbilities;
import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DeveloperManageAbilitiesPreferenceFragment extends BasePreferenceFragment {

    /**
     * This list holds only the abilities that addCheckBoxPreference found as checkboxes, and
     * onDestroy reads back only these.
     */
    private final List<CheckBoxPreference> checkBoxPreferences = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();

        // The title is set on each resume, so it comes back whenever the fragment is shown again.
        getSettingsActivity().getSupportActionBar().setTitle("Manage Abilities");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Only checked keys are kept. For example, if only the daily tips box is checked, the map
        // becomes {daily tips key: true}. Unchecked abilities are left out, not stored as false.
        final List<String> enabledAbilities = new ArrayList<>();
        for (Preference preference : checkBoxPreferences) {
            if (preference instanceof CheckBoxPreference) {
                final CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                if (checkBoxPreference.isChecked()) {
                    enabledAbilities.add(checkBoxPreference.getKey());
                }
            }
        }

        // A fresh MeResponse carries only this ability map into updateFromResponse.
        MeResponse meResponse = new MeResponse();
        final HashMap<String, Boolean> abilities = new HashMap<>();
        for (String ability : enabledAbilities) {
            abilities.put(ability, true);
        }
        meResponse.setAbilities(abilities);
        UserAbilities.getInstance().updateFromResponse(meResponse);
    }

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.pref_developer_abilities);

        // Clearing the list first means a second call does not add the same checkbox twice.
        checkBoxPreferences.clear();

        addCheckBoxPreference(getString(R.string.pref_key_me_daily_tips));

        addCheckBoxPreference(getString(R.string.pref_key_unlimited_history_for_daily_session_detail));
        addCheckBoxPreference(getString(R.string.pref_key_unlimited_history_for_weekly_statistic_of_daily_session));
        addCheckBoxPreference(getString(R.string.pref_key_unlimited_history_for_monthly_statistic_of_daily_session));
        addCheckBoxPreference(getString(R.string.pref_key_unlimited_history_for_yearly_statistic_of_daily_session));

        addCheckBoxPreference(getString(R.string.pref_key_unlimited_daily_goals));

        addCheckBoxPreference(getString(R.string.pref_key_hide_gold_upselling));

        addCheckBoxPreference(getString(R.string.pref_key_can_watch_running_abc_videos));
    }

    /**
     * No listeners are needed, because the checkbox states are read once, in onDestroy.
     */
    @Override
    protected void bindPreferenceListeners() {

    }

    /**
     * If a key is missing from the XML or its preference is not a checkbox, it is skipped without
     * error. Such a key never joins the list, so it is never written back.
     */
    private void addCheckBoxPreference(String abilityKey) {
        final Preference preference = findPreference(abilityKey);
        if (preference instanceof CheckBoxPreference) {
            CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;

            final boolean abilityEnabled = UserAbilities.getInstance().hasAbility(abilityKey);
            checkBoxPreference.setChecked(abilityEnabled);

            checkBoxPreferences.add(checkBoxPreference);
        }
    }
}
