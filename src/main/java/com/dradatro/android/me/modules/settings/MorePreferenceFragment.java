/*
 * Builds the "more" settings screen from an XML resource and wires its support, logout and terms
 * entries to click listener objects. The developer entry is hidden unless developer settings are
 * on. The static helpers are shared: injectPreferences fills a MorePreferences holder from
 * whatever screen it is given, and initializePersonalPreferences then uses those fields, so
 * injection must run after the XML is added and before initialization. The public click methods
 * forward to private actions that open the support page, log out or open the terms screen.
 */
package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.preference.Preference;
import android.support.v7.preference.PreferenceScreen;

import com.dradatro.android.me.lite.R;

import app.core.MeUtils;
import app.core.LogoutClickListener;
import app.core.MorePreferenceClickListener;
import app.core.TermsActivity;
import app.core.TermsClickListener;
import app.core.UrlHelper;

public class MorePreferenceFragment extends BasePreferenceFragment {
    private final MorePreferences morePreferences = new MorePreferences();

    /**
     * Plain holder for the looked-up entries, so another fragment can reuse the same lookup and
     * wiring on its own screen; every field stays null until injectPreferences runs.
     */
    public static class MorePreferences {
        public Preference logoutPreference;
        public Preference developerPreference;
        public Preference supportPreference;
        public Preference termsPreference;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void bindPreferenceListeners() {
        initializePersonalPreferences(morePreferences, getPreferenceScreen(), getActivity());
    }

    @Override
    protected void addPreferences() {
        addPreferencesFromResource(R.xml.pref_more);
        // The lookup needs the XML already on the screen; run it earlier and each field would be
        // null.
        injectPreferences(morePreferences, getPreferenceScreen());
    }

    public static void initializePersonalPreferences(MorePreferences morePreferences, PreferenceScreen preferenceScreen, Activity activity) {
        // When developer settings are off, the developer entry is taken off the screen. The other
        // three entries get listeners in either case, and a key that injectPreferences did not
        // find leaves a null field that these calls would dereference.
        if (!MeUtils.getDeveloperSettings(activity.getApplicationContext())) {
            preferenceScreen.removePreference(morePreferences.developerPreference);
        }
        morePreferences.supportPreference.setOnPreferenceClickListener(new MorePreferenceClickListener(activity));
        morePreferences.logoutPreference.setOnPreferenceClickListener(new LogoutClickListener(activity));
        morePreferences.termsPreference.setOnPreferenceClickListener(new TermsClickListener(activity));

    }

    private static boolean openSupport(Activity activity, Preference preference) {
        // The support address is passed through UrlHelper.appendTracking with the labels "support"
        // and "settings", then opened with a view intent.
        String url = UrlHelper.appendTracking(
                "https://help.example/hc/sections/200294192-Help",
                "support",
                "settings"
        );
        activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));

        // Returns false even though the page was launched, unlike the logout and terms actions,
        // which return true.
        return false;
    }

    private static boolean logout(Activity activity, Preference preference) {

        MeUtils.logout(activity);
        return true;
    }

    private static boolean openTermsOfService(Activity activity, Preference preference) {
        // With a null or finishing activity nothing starts and false is returned.
        if (activity != null && !activity.isFinishing()) {
            Intent intent = new Intent(activity, TermsActivity.class);
            // The terms screen opens for reading only, with acceptance not required.
            intent.putExtra("extra_accept_required", false);
            activity.startActivity(intent);
            return true;
        } else {
            return false;
        }
    }

    public static void injectPreferences(MorePreferences morePreferences, PreferenceScreen preferenceScreen) {
        Context context = preferenceScreen.getContext();
        morePreferences.supportPreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_support));
        // The developer entry is found by a literal key, while the other entries use string
        // resources.
        morePreferences.developerPreference = preferenceScreen.findPreference("Developer");
        morePreferences.logoutPreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_logout));
        morePreferences.termsPreference = preferenceScreen.findPreference(context.getString(R.string.pref_key_terms_service));
    }

    /**
     * These public methods are the entry points for outside callers; each forwards its arguments
     * unchanged and returns the private action's result.
     */
    public static boolean logoutClick(Activity activity, Preference preference) {
        return logout(activity, preference);
    }

    public static boolean termsClick(Activity activity, Preference preference) {
        return openTermsOfService(activity, preference);
    }

    public static boolean supportClick(Activity activity, Preference preference) {
        return openSupport(activity, preference);
    }
}
