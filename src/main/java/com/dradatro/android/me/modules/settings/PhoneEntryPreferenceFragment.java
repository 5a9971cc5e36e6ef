/*
 * Builds the phone's single settings screen by stacking the personal, app and more preference XMLs
 * onto one screen, with dividers between them. Each group's holder is filled from that combined
 * screen by the owning fragment's static inject method. The matching static initialize method then
 * wires it, so each group behaves as it does on its own screen. Because all lookups search one
 * screen, keys must differ across the three XMLs.
 */
package com.dradatro.android.me.modules.settings;

import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.lite.R;

public class PhoneEntryPreferenceFragment extends BasePreferenceFragment {
    private final PersonalPreferenceFragment.PersonalPreferences personalPreferences = new PersonalPreferenceFragment.PersonalPreferences();
    private final AppPreferenceFragment.PersonalPreferences appPreferences = new AppPreferenceFragment.PersonalPreferences();
    private final MorePreferenceFragment.MorePreferences morePreferences = new MorePreferenceFragment.MorePreferences();


    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle(R.string.settings);
        // Rerun on every resume, so the wearable entry is refreshed each time the user returns to
        // this screen.
        AppPreferenceFragment.setupWearablePreference(appPreferences, getActivity());
    }

    @Override
    protected void addPreferences() {
        // The empty XML creates the screen first, and each later call adds its entries to that
        // same screen.
        addPreferencesFromResource(R.xml.pref_empty);
        PreferenceScreen preferenceScreen = getPreferenceScreen();

        addPreferencesFromResource(R.xml.pref_personal);
        addPreferencesFromResource(R.xml.pref_divider);

        addPreferencesFromResource(R.xml.pref_app);
        addPreferencesFromResource(R.xml.pref_divider);

        addPreferencesFromResource(R.xml.pref_more);

        // Injection runs only after all XMLs are in place, since each lookup searches the combined
        // screen.
        PersonalPreferenceFragment.injectPreferences(personalPreferences, preferenceScreen);
        AppPreferenceFragment.injectPersonalPreferences(appPreferences, preferenceScreen);
        MorePreferenceFragment.injectPreferences(morePreferences, preferenceScreen);
    }

    @Override
    protected void bindPreferenceListeners() {
        // The settings activity serves as the activity for every listener. The more group's
        // initializer may also remove its developer entry from this combined screen.
        PersonalPreferenceFragment.initializePersonalPreferences(personalPreferences, getPreferenceScreen(), getSettingsActivity());
        AppPreferenceFragment.initializePersonalPreferences(appPreferences, getPreferenceScreen(), getSettingsActivity(), this);
        MorePreferenceFragment.initializePersonalPreferences(morePreferences, getPreferenceScreen(), getSettingsActivity());
    }
}
