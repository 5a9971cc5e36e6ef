/*
 * Shows the About page of the settings from a custom layout rather than from preference entries,
 * since addPreferences and bindPreferenceListeners do nothing. onCreateView inflates the layout,
 * binds views with ButterKnife and fills in the app version and, when a bundle version exists, the
 * RNA version. The screen is tracked on start and the action bar title is set on resume. The click
 * handlers open the terms screen, the help page or the web portal, and a hidden handler flips the
 * developer setting after repeated taps on the version text.
 */
package com.dradatro.android.me.modules.settings;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dradatro.android.me.lite.R;

import java.util.Locale;

import app.core.AccountInfo;
import app.core.BundleStore;
import app.core.MeUtils;
import app.core.ServerEndpoints;
import app.core.TermsActivity;
import app.core.TrackingReporterProvider;
import app.core.UrlHelper;

public class AboutPreferenceFragment extends BasePreferenceFragment {

    /**
     * Counts taps on the version text; it lives only in this instance, so a new fragment instance
     * starts again at 0.
     */
    private int versionTapCount;

    @BindView(R.id.fragment_preference_about_version)
    TextView version;

    @BindView(R.id.fragment_preference_about_rna_version)
    TextView rnaVersion;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_preference_about, container, false);
        // Must run before version and rnaVersion are used below, because those fields are null
        // until binding.
        ButterKnife.bind(this, root);

        String versionFragment = "v" + AccountInfo.get(getActivity()).versionName;
        // For example, a versionName of 2.3 becomes "v2.3" and is substituted into the
        // settings_hope_you_enjoy_me format string; Locale.US fixes the formatting rules.
        String hopeYouEnjoyStringFragment = String.format(Locale.US, getResources().getString(R.string.settings_hope_you_enjoy_me), versionFragment);
        version.setText(hopeYouEnjoyStringFragment);

        String bundleVersion = new BundleStore(getActivity()).getBundleVersion();
        // The RNA line is shown only when a bundle version is stored; for "12" it reads "RNA v12",
        // and otherwise the view keeps the visibility set in the layout.
        if(bundleVersion != null) {
            rnaVersion.setText(String.format("RNA v%s", bundleVersion));
            rnaVersion.setVisibility(View.VISIBLE);
        }

        return root;
    }

    @Override
    public void onStart() {
        super.onStart();
        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), "settings_about");
    }

    @Override
    protected void bindPreferenceListeners() {
        //nothing to do here
    }

    @Override
    public void onResume() {
        super.onResume();
        // Setting the title in onResume applies it again each time this fragment returns to the
        // foreground; getSettingsActivity requires the host to be a MainActivity.
        getSettingsActivity().getSupportActionBar().setTitle(R.string.about);
    }

    @Override
    protected void addPreferences() {
    }

    @OnClick(R.id.fragment_preference_about_terms_and_conditions)
    public void onTermsAndConditionsClicked() {
        Activity activity = getActivity();
        // Returns without doing anything when the fragment is detached or its host is closing, so
        // no activity is started from a dying host.
        if (activity == null || activity.isFinishing()) {
            return;
        }

        Intent termsActivityIntent = new Intent(activity, TermsActivity.class);
        termsActivityIntent.putExtra("extra_accept_required", false);
        startActivity(termsActivityIntent);
    }

    @OnClick(R.id.fragment_preference_about_help_url)
    protected void onHelpClicked() {
        // Adds tracking parameters with source "support" and screen "settings_about", then opens
        // the link in whichever app handles ACTION_VIEW.
        String url = UrlHelper.appendTracking("https://help.example/hc", "support", "settings_about");

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        startActivity(intent);
    }

    @OnClick(R.id.fragment_preference_about_visit_dradatro)
    protected void onVisitDradatroClicked() {
        // Builds the link from the configured web portal base plus "/apps" and tags it with "info"
        // and "settings_about".
        String url = UrlHelper.appendTracking(
                ServerEndpoints.getWebPortalUrl() + "/apps",
                "info",
                "settings_about"
        );

        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        startActivity(browserIntent);
    }

    @SuppressWarnings("unused") //butterknife binding
    @OnClick({R.id.fragment_preference_about_version})
    void onVersionClicked() {
        versionTapCount++;
        // The toggle fires on the 19th tap, when the count goes above 18; resetting to 0 means the
        // next toggle needs another 19 taps.
        if (versionTapCount > 18) {
            versionTapCount = 0;
            boolean developerSettings = MeUtils.getDeveloperSettings(getActivity());
            // Flips the stored developer setting, saves it and reports the new state in a short
            // toast.
            developerSettings = !developerSettings;
            MeUtils.setDeveloperSettings(getActivity(), developerSettings);
            Toast.makeText(getActivity(), "You are " + (developerSettings ? "" : "not") + " a developer now", Toast.LENGTH_SHORT).show();
        }
    }
}
