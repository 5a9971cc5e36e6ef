/*
 * Builds the personal settings screen and wires its edit-profile and privacy entries to click
 * listener objects; the units entry is looked up but gets no listener here. injectPreferences
 * fills a PersonalPreferences holder from any screen, and initializePersonalPreferences uses those
 * fields. So the XML must be added first, then injected, then initialized. The public click
 * methods forward to private actions that open the profile editor or the privacy screen.
 */
package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.lite.R;

import app.core.EditProfileActivity;
import app.core.EditProfileClickListener;
import app.core.PrivacyActivity;
import app.core.PrivacyClickListener;

public class PersonalPreferenceFragment extends BasePreferenceFragment {
    private final PersonalPreferences personalPreferences = new PersonalPreferences();


    /**
     * Holder that other fragments reuse to run the same lookup on their own screen; its fields are
     * null until injection.
     */
    public static class PersonalPreferences {
        public Preference editProfilePreference;
        public Preference unitsPreference;
        public Preference privacyPreference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void bindPreferenceListeners() {
        initializePersonalPreferences(personalPreferences, getPreferenceScreen(), getActivity());
    }

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.pref_personal);
        // Must follow the XML inflation, or the lookups find nothing and leave null fields.
        injectPreferences(personalPreferences, getPreferenceScreen());
    }


    public static void initializePersonalPreferences(PersonalPreferences personalPreferences, PreferenceScreen preferenceScreen, Activity activity) {
        personalPreferences.editProfilePreference.setOnPreferenceClickListener(new EditProfileClickListener(activity));
        personalPreferences.privacyPreference.setOnPreferenceClickListener(new PrivacyClickListener(activity));
    }

    /**
     * Starts the editor without the null or finishing check that the privacy action has, and
     * returns false.
     */
    private static boolean openEditProfile(Activity activity, Preference preference) {
        activity.startActivity(new Intent(activity, EditProfileActivity.class));
        return false;
    }

    private static boolean openPrivacy(Activity activity, Preference preference) {
        // With a null or finishing activity nothing starts and false is returned.
        if (activity != null && !activity.isFinishing()) {
            // The privacy screen receives these two filter names as a string array extra.
            String[] privacyFilters = new String[]{"privacy_profile_data", "privacy_leaderboard_me"};
            Intent intent = new Intent(activity, PrivacyActivity.class);
            intent.putExtra("privacyFilter", privacyFilters);
            // Started through the activity with request code 23, so the result goes to that
            // activity's onActivityResult, not to this fragment.
            activity.startActivityForResult(intent, 23);
            return true;
        } else {
            return false;
        }
    }

    public static void injectPreferences(PersonalPreferences personalPreferences, PreferenceScreen preferenceScreen) {
        Context context = preferenceScreen.getContext();
        personalPreferences.editProfilePreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_edit_profile));
        personalPreferences.unitsPreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_units));
        personalPreferences.privacyPreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_privacy));

    }
    
    /**
     * Public entry points; each forwards its arguments unchanged and returns the private action's
     * result.
     */
    public static boolean privacyClick(Activity activity, Preference preference) {
        return openPrivacy(activity, preference);
    } 

    public static boolean editProfileClick(Activity activity, Preference preference) {
        return openEditProfile(activity, preference);
    }
}
