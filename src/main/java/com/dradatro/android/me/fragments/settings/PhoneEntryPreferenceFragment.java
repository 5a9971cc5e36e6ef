/*
 * Builds the combined top-level settings screen. It starts from an empty XML, then adds a personal
 * category header followed by the personal XML, and a "more" header followed by the other XML. It
 * then runs both screens' static inject and initialize steps against this one screen, filling each
 * holder in loadPreferences and using it in setUpPreferences.
 */
package com.dradatro.android.me.fragments.settings;

import android.preference.PreferenceCategory;
import android.preference.PreferenceScreen;

import com.dradatro.android.me.lite.R;

public class PhoneEntryPreferenceFragment extends BasePreferenceFragment {

    private final PersonalPreferenceFragment.PreferenceHolder personalPreferences = new PersonalPreferenceFragment.PreferenceHolder();
    private final DradatroPreferenceFragment.PreferenceHolder dradatroPreferences = new DradatroPreferenceFragment.PreferenceHolder();

    @Override
    protected final void loadPreferences() {
        addPreferencesFromResource(R.xml.pref_empty);

        PreferenceScreen screen = getPreferenceScreen();

        // Categories are added as siblings before each XML's entries, so they act as headers by
        // position only; the entries that follow are not their children.
        PreferenceCategory personalCategory = new PreferenceCategory(getActivity());
        personalCategory.setTitle(R.string.personal);
        screen.addPreference(personalCategory);

        addPreferencesFromResource(R.xml.pref_personal);

        PreferenceCategory moreCategory = new PreferenceCategory(getActivity());
        moreCategory.setTitle(R.string.settings_header_more);
        screen.addPreference(moreCategory);

        addPreferencesFromResource(R.xml.pref_dradatro);

        // Both lookups search the whole combined screen, so the keys in the two XML files must not
        // clash.
        PersonalPreferenceFragment.injectPersonalPreferences(personalPreferences, screen);
        DradatroPreferenceFragment.injectDradatroPreferences(dradatroPreferences, screen);
    }

    @Override
    protected final void setUpPreferences() {
        // The activity comes from getSettingsActivity, so this fragment must be hosted by a
        // SettingsActivity.
        PersonalPreferenceFragment.initializePersonalPreferences(personalPreferences, getPreferenceScreen(), getSettingsActivity());
        DradatroPreferenceFragment.initializeDradatroPreferences(dradatroPreferences, getPreferenceScreen(), getSettingsActivity());
    }

    @Override
    public void onResume() {
        super.onResume();
        getSettingsActivity().getSupportActionBar().setTitle(R.string.settings);
    }

    @Override
    public void onStart() {
        super.onStart();
    }
}
