/*
 * Shows the about screen of the settings. It inflates its own layout instead of the base
 * preference list, binds views with ButterKnife, and fills the version label from the app's
 * version name plus an optional RNA bundle version. Taps go to browser links, a terms activity, or
 * a hidden developer-mode toggle. Both preference hooks are empty because this screen holds no
 * preferences. The tap counter lives in the fragment instance, so it starts again from zero
 * whenever the fragment is recreated.
 */
package com.dradatro.android.me.fragments.settings;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import java.util.Locale;

import o.AppContext;
import o.AppPreferences;
import o.TermsAndConditionsActivity;
import o.UrlBuilder;

public class AboutPreferenceFragment extends BasePreferenceFragment {

    @InjectView(R.id.fragment_preference_about_version)
    TextView version;
    @InjectView(R.id.fragment_preference_about_rna_version)
    TextView rnaVersion;

    @Override
    public void onResume() {
        super.onResume();
        // The title is set on each resume because the other settings fragments in the same
        // activity set their own titles in onResume.
        getSettingsActivity().getSupportActionBar().setTitle(R.string.about);
    }

    @Override
    protected final void loadPreferences() {
        // no-op
    }

    @Override
    protected final void setUpPreferences() {
        //no-op
    }

    @Override
    public void onStart() {
        super.onStart();
        AppContext.getInstance().configuration.getTrackingReporter().trackPage(getActivity(), "settings_about");
    }

    /**
     * Counts taps on the version label; it is reset to 0 after each toggle.
     */
    private int developerClicked;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_preference_about, container, false);
        // Must run before the labels are used below, since it assigns version and rnaVersion;
        // without it both are null.
        ButterKnife.inject(this, view);


        String versionRaw = "v" + AppContext.getInstance().appInfo.versionName;
        // The format string takes one argument, the "v"-prefixed version; for example, versionName
        // 3.2 gives "v3.2" inside the localized sentence.
        String versionFull = String.format(Locale.US, getResources().getString(R.string.settings_hope_you_enjoy_me), versionRaw);
        version.setText(versionFull);

        AppPreferences appPreferences = new AppPreferences(getActivity());
        String rnaVersionName = appPreferences.sharedPreferences.getString("currentBundleVersion", null);
        // With no stored bundle version, the RNA label keeps its layout visibility. A stored value
        // such as "1.4" shows "RNA v1.4" and makes the label visible.
        if (rnaVersionName != null) {
            rnaVersion.setText(String.format("RNA v%s", rnaVersionName));
            rnaVersion.setVisibility(View.VISIBLE);
        }

        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @OnClick(R.id.fragment_preference_about_visit_dradatro)
    protected void onVisitDradatroClicked() {
        String url = UrlBuilder.build("https://www.vendor.example/apps", "info", "settings_about");

        // ACTION_VIEW hands the address to whatever app handles it; startActivity throws
        // ActivityNotFoundException if none does.
        Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(i);
    }

    @OnClick(R.id.fragment_preference_about_help_url)
    protected void onHelpClicked() {
        String url = UrlBuilder.build("https://help.vendor.example/hc", "support", "settings_about");

        Intent targetIntent = new Intent(Intent.ACTION_VIEW);
        targetIntent.setData(Uri.parse(url));
        startActivity(targetIntent);
    }

    // Repeated taps on the version label toggle the developer settings
    @OnClick(R.id.fragment_preference_about_version)
    void onVersionClicked() {
        // The counter is incremented before the check, so the check first passes on the 19th tap.
        // The counter is then reset, so the next toggle needs another 19 taps.
        developerClicked++;
        if (developerClicked > 18) {
            developerClicked = 0;
            boolean isDeveloperMode;
            String developerSettingsKey = "developersettings";

            // The flag's key is the decimal string of "developersettings".hashCode() in the
            // default shared preferences. The personal settings read this same key to decide
            // whether to show the developer entry. The new value negates the stored one, which
            // defaults to false, so the first toggle turns developer mode on.
            isDeveloperMode = !PreferenceManager.getDefaultSharedPreferences(getActivity()).getBoolean(String.valueOf(developerSettingsKey.hashCode()), false);
            // apply writes to disk asynchronously, but it updates the in-memory value at once, so
            // later reads see the new flag.
            PreferenceManager.getDefaultSharedPreferences(getActivity())
                    .edit()
                    .putBoolean(String.valueOf(developerSettingsKey.hashCode()), isDeveloperMode)
                    .apply();

            Toast.makeText(getActivity(), "You are " + (isDeveloperMode ? "" : "not") + " a developer now", Toast.LENGTH_SHORT).show();
        }
    }

    @OnClick(R.id.fragment_preference_about_terms_and_conditions)
    public void onTermsAndConditionsClicked() {
        startActivity(new Intent(getActivity(), TermsAndConditionsActivity.class));
    }
}
