/*
 * Lets a developer toggle the current user's abilities with checkboxes. loadPreferences inflates
 * the ability XML, checks each listed box whose key is in UserManager's ability set, and collects
 * the boxes it finds. When the fragment is destroyed, the checked keys are sent back to
 * UserManager as a new ability map. Keys missing from the XML, or not declared as checkboxes, are
 * skipped and never written back.
 */
package com.dradatro.android.me.fragments.settings;

import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import at.dradatro.server.comm.resources.data.user.MeResponse;

import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import o.UserManager;

public class DeveloperManageAbilitiesPreferenceFragment extends BasePreferenceFragment {

    /**
     * Holds only entries found as CheckBoxPreference. loadPreferences clears it first, so a reload
     * does not add duplicates.
     */
    private final List<CheckBoxPreference> checkBoxPreferences = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle("Manage Abilities");
    }

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_developer_abilities);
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

    @Override
    protected final void setUpPreferences() {
        //no-op
    }

    private void addCheckBoxPreference(String abilityName) {
        Preference preference = findPreference(abilityName);

        // Returns quietly when the key is absent or names another preference type; a missing key
        // makes findPreference return null, which fails instanceof.
        if (!(preference instanceof CheckBoxPreference))
            return;

        CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
        // The preference key doubles as the ability name, so the key strings must match the names
        // in the user's ability list.
        checkBoxPreference.setChecked(UserManager.getInstance().abilities.contains(abilityName));
        checkBoxPreferences.add(checkBoxPreference);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Results are gathered here rather than on each click, so the user's abilities change only
        // when the screen is destroyed.
        List<String> newAbilityList = new ArrayList<>();

        for (Preference preference : checkBoxPreferences) {
            if (preference instanceof CheckBoxPreference) {
                CheckBoxPreference checkBoxPreference = (CheckBoxPreference) preference;
                if (checkBoxPreference.isChecked()) {
                    newAbilityList.add(checkBoxPreference.getKey());
                }
            }
        }

        // Only checked abilities go into the map, each mapped to true; unchecked ones are left out
        // rather than set to false. For example, checking only daily tips sends a one-entry map of
        // that key to true.
        MeResponse meResponse = new MeResponse();
        HashMap<String, Boolean> abilitiesMap = new HashMap<>();
        for (String ability : newAbilityList) {
            abilitiesMap.put(ability, true);
        }
        meResponse.setAbilities(abilitiesMap);

        UserManager.getInstance().updateMe(meResponse);
    }
}
