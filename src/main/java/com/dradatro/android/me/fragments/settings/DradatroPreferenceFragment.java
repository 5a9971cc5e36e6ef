/*
 * Builds a settings screen from the pref_dradatro XML and wires click handlers for five entries: a
 * video channel page and a help page opened through a view intent, the more-apps screen, the
 * what's-new screen and the FAQ tour. loadPreferences inflates the XML and
 * injectDradatroPreferences stores the looked-up Preference objects in static fields.
 * setUpPreferences passes the screen and activity to initializeDradatroPreferences, which reads
 * those fields, so the inject step has to run first. onDestroy clears the fields again.
 */
package com.dradatro.android.me.fragments.settings;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.dradatro.android.me.activities.MeFaqTourActivity;
import com.dradatro.android.me.lite.R;

import o.AppContext;
import o.IntentFactory;
import o.MoreAppsActivity;
import o.UrlBuilder;
import o.WhatsNewActivity;

public class DradatroPreferenceFragment extends BasePreferenceFragment {
    /**
     * Static, so every instance of the fragment shares these five references: inject writes them,
     * initialize reads them, and a later inject from another instance overwrites them.
     */
    private static Preference fitnessVideosPreference;
    private static Preference moreAppsPreference;
    private static Preference whatsNewTourPreference;
    private static Preference faqTourPreference;
    private static Preference supportPreference;
    private final PreferenceHolder preferenceHolder = new PreferenceHolder();

    /**
     * Precondition: injectDradatroPreferences has already run on this screen. Otherwise the
     * static fields are null and setting a listener throws NullPointerException. The holder
     * argument is not read.
     */
    public static void initializeDradatroPreferences(final PreferenceHolder preferenceHolder, final PreferenceScreen screen, final Activity activity) {
        // fitness videos (open youtube on button press)
        DradatroPreferenceFragment.fitnessVideosPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // The channel link and two labels go to UrlBuilder, and the tracking URL it
                // returns is what gets opened.
                String fitnessVideosURL = UrlBuilder.buildTrackingUrl("https://www.youtube.com/user/exampleChannel", "youtube", "settings");
                // ACTION_VIEW with a parsed URI has the system choose an app that handles the
                // link, rather than naming a target activity.
                Intent settingsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(fitnessVideosURL));
                activity.startActivity(settingsIntent);
                // Returning false tells the preference framework the click was not consumed, so
                // its default click handling still runs; the other listeners here do the same.
                return false;
            }
        });

        // more apps
        DradatroPreferenceFragment.moreAppsPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                // Unlike the other screen launches, which build their intent directly, this one
                // goes through IntentFactory and adds a boolean extra before starting.
                Intent marketIntent = IntentFactory.createIntent(activity, MoreAppsActivity.class);
                marketIntent.putExtra("extraAfterSession", true);
                activity.startActivity(marketIntent);
                return false;
            }
        });

        // what's new
        if (AppContext.getInstance().appConfiguration.getAppStartConfiguration().getWhatsNewItems().isEmpty()) {
            screen.removePreference(DradatroPreferenceFragment.whatsNewTourPreference);
        } else {
            DradatroPreferenceFragment.whatsNewTourPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
                @Override
                public boolean onPreferenceClick(Preference preference) {
                    Intent introActivityIntent = new Intent(activity, WhatsNewActivity.class);
                    activity.startActivity(introActivityIntent);
                    return false;
                }
            });
        }

        // faq tour
        DradatroPreferenceFragment.faqTourPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                Intent faqTourIntent = new Intent(activity, MeFaqTourActivity.class);
                activity.startActivity(faqTourIntent);
                return false;
            }
        });

        // support
        DradatroPreferenceFragment.supportPreference.setOnPreferenceClickListener(new Preference.OnPreferenceClickListener() {
            @Override
            public boolean onPreferenceClick(Preference preference) {
                String helpURL = UrlBuilder.buildTrackingUrl("https://help.example/hc/sections/support", "support", "settings");
                Intent settingsIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(helpURL));
                activity.startActivity(settingsIntent);
                return false;
            }
        });
    }

    /**
     * Looks up each preference by its key string. findPreference returns null for a key that is
     * absent from the inflated XML, and initializeDradatroPreferences then fails on it.
     */
    public static void injectDradatroPreferences(final PreferenceHolder holder, final PreferenceScreen screen) {
        final Context context = screen.getContext();
        // Each key is a string resource resolved with the screen's context, so the keys must match
        // those in the inflated XML.
        DradatroPreferenceFragment.fitnessVideosPreference = screen.findPreference(context.getString(R.string.pref_key_dradatro_fitness_videos));
        DradatroPreferenceFragment.moreAppsPreference = screen.findPreference(context.getString(R.string.pref_key_more_apps));
        DradatroPreferenceFragment.faqTourPreference = screen.findPreference(context.getString(R.string.pref_key_faq_tour));
        DradatroPreferenceFragment.supportPreference = screen.findPreference(context.getString(R.string.pref_key_support));
        DradatroPreferenceFragment.whatsNewTourPreference = screen.findPreference(context.getString(R.string.pref_key_whats_new_tour));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected final void loadPreferences() {
        // The XML has to be added before the lookups, because findPreference only finds
        // preferences already on the screen.
        addPreferencesFromResource(R.xml.pref_dradatro);
        DradatroPreferenceFragment.injectDradatroPreferences(preferenceHolder, getPreferenceScreen());
    }

    @Override
    protected final void setUpPreferences() {
        // getActivity() is captured by every listener and used for startActivity when an entry is
        // clicked.
        DradatroPreferenceFragment.initializeDradatroPreferences(preferenceHolder, getPreferenceScreen(), getActivity());
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onDestroy() {
        // Nulling the shared fields drops their hold on the preferences of a destroyed screen;
        // until inject runs again, initialize would fail on them.
        DradatroPreferenceFragment.fitnessVideosPreference = null;
        DradatroPreferenceFragment.moreAppsPreference = null;
        DradatroPreferenceFragment.whatsNewTourPreference = null;
        DradatroPreferenceFragment.faqTourPreference = null;
        DradatroPreferenceFragment.supportPreference = null;
        super.onDestroy();
    }

    /**
     * Empty marker type, created once per fragment and handed to both static methods.
     */
    public static final class PreferenceHolder {
    }
}
