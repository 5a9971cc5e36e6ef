/*
 * Shows the partner accounts settings screen for Docomo and Google Fit and acts as the View of the
 * partner settings contract. onCreateView inflates the data-bound layout, sets the action bar
 * title, starts a presenter loader and decides whether the Docomo section is shown. Once
 * onPresenterReady runs, the presenter is stored, the fragment is bound into the layout and the
 * presenter attaches this view. Button handlers forward to the presenter, and the presenter
 * updates the screen through the View methods, most of which post a runnable to the activity's UI
 * thread and do nothing when there is no activity. The static methods at the end let code outside
 * the class reach the private UI helpers.
 */
package com.dradatro.android.me.modules.settings.partner.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.dradatro.android.appstart.StartActivity;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.BasePreferenceFragment;
import com.dradatro.android.me.modules.settings.partner.PartnerSettingsContract;

import android.databinding.DataBindingUtil;
import app.core.DocomoLoginActivity;
import app.core.DocomoConnectEnabledRunnable;
import app.core.DocomoUrls;
import app.core.PartnerHideRunnable;
import app.core.PartnerProgressRunnable;
import app.core.PartnerUpdateRunnable;
import app.core.GoogleFitHelper;
import app.core.PartnerDialogClickListener;
import app.core.PartnerProgressBarRunnable;
import app.core.PartnerSettingsBindingBase;
import app.core.PartnerSettingsModelImpl;
import app.core.PartnerSettingsPresenter;
import app.core.PartnerSettingsSimpleTask;
import app.core.PartnerSettingsStringsTask;
import app.core.PartnerSettingsTask;
import app.core.PresenterLoaderCallbacks;
import app.core.TrackingReporterProvider;
import app.core.UserSession;

public class PartnerSettingsFragment
        extends BasePreferenceFragment implements PresenterLoaderCallbacks.PresenterFactory<PartnerSettingsPresenter>, PartnerSettingsContract.View {

    /**
     * Data binding for the settings layout; it is set in onCreateView and used by every UI update.
     */
    private PartnerSettingsBindingBase binding;
    /**
     * Null until onPresenterReady runs, so code that can run earlier must check it.
     */
    private PartnerSettingsContract.PartnerSettingsPresenter presenter;

    /**
     * Empty: the screen's content comes from the layout inflated in onCreateView.
     */
    @Override
    public void addPreferences() {
    }

    @Override
    public void bindPreferenceListeners() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated with attachToParent false; the root is returned below so the fragment system
        // can attach it.
        binding = DataBindingUtil.inflate(inflater, R.layout.settings_me_partners, container, false);

        // The title is set only when both the hosting settings activity and its action bar exist.
        if (getSettingsActivity() != null && getSettingsActivity().getSupportActionBar() != null) {
            getSettingsActivity().getSupportActionBar().setTitle(getResources().getString(R.string.settings_partner_accounts));
        }

        // Starts loading the presenter, with this fragment as both the factory (createPresenter)
        // and the receiver (onPresenterReady).
        new PresenterLoaderCallbacks<>(this, this).start();

        // Hides the Docomo section only when Docomo is unsupported, the user is logged in and the
        // user is not connected. For example, an unsupported device with a logged-out user still
        // shows it, and so does a connected user.
        if (!config.isDocomoSupported(getActivity()) && UserSession.getInstance().isLoggedIn() && !UserSession.getInstance().docomoConnected.getValue()) {
            binding.docomoContainer.setVisibility(View.GONE);
            binding.docomoDivider.setVisibility(View.GONE);
        } else {
            binding.docomoContainer.setVisibility(View.VISIBLE);
            binding.docomoDivider.setVisibility(View.VISIBLE);
        }
        return binding.getRoot();
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reports the screen under the name settings_partners each time the fragment starts.
        TrackingReporterProvider.getTrackingReporter().trackScreen(getActivity(), "settings_partners");
    }

    @Override
    public void onResume() {
        super.onResume();

        // Skipped while the presenter has not been delivered yet, because both refreshes query it.
        if (presenter != null) {
            updateDocomoUi();
            applyIconTint();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands every result to the presenter, including the one for the Docomo login started with
        // request code 101.
        presenter.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public PartnerSettingsPresenter createPresenter() {
        // Builds a presenter over a new model, both created with the current activity.
        return new PartnerSettingsPresenter(getActivity(), new PartnerSettingsModelImpl(getActivity()));
    }

    @Override
    public void onPresenterReady(final PartnerSettingsPresenter partnerSettingsPresenter) {
        // Stored before the binding and attach steps, so that clicks and view callbacks triggered
        // after them find a presenter.
        this.presenter = partnerSettingsPresenter;
        binding.setFragment(this);
        partnerSettingsPresenter.onViewAttached(this);
    }

    /**
     * Opens the Docomo support URL in whatever app handles an ACTION_VIEW intent for it.
     */
    public void showDocomoSupport() {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(DocomoUrls.SUPPORT_URL));
        startActivity(intent);
    }

    /**
     * Has the View parameter of a click handler and only forwards to the presenter.
     */
    public void onDocomoConnectClicked(View v) {
        presenter.connectDocomo();
    }

    public void onDocomoDisconnectClicked(View v) {
        presenter.disconnectDocomo();
    }

    public void openDocomoSupportClicked(View view) {
        showDocomoSupport();
    }

    /**
     * Returns early when the bar is already in the requested state: VISIBLE for show, GONE for
     * hide. An INVISIBLE bar is not treated as hidden, so a hide request still posts and sets it
     * to GONE.
     */
    private void setProgressBarVisibility(final ProgressBar progressBar, final boolean show) {
        int visibility = progressBar.getVisibility();
        if (show && visibility == View.VISIBLE)
            return;
        if (!show && visibility == View.GONE)
            return;

        Activity activity = getActivity();
        // With no activity, or one that is finishing, there is no UI thread to post to, so the
        // request is dropped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        activity.runOnUiThread(new PartnerProgressBarRunnable(activity, progressBar, show));
    }

    /**
     * Rechecks isFinishing because the activity may start finishing between the post and this
     * call. Hiding uses GONE, the state that setProgressBarVisibility compares against.
     */
    private static void updateProgressBar(Activity activity, final ProgressBar progressBar, boolean show) {
        if (activity.isFinishing()) {
            return;
        }
        progressBar.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    @Override
    public void showNetworkNotAvailable() {
        // Shows a short toast from the string resource, using the current activity as context.
        Toast.makeText(getActivity(), R.string.no_network, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void disableDocomoConnectButton() {
        binding.docomoConnectButton.setEnabled(false);
    }

    /**
     * Rebuilds the Docomo section from presenter state; it changes views directly, so it must run
     * on the UI thread.
     */
    private void updateDocomoUi() {
        if (presenter.isLoggedIn()) {
            if (presenter.isDocomoConnected()) {
                // If the account name is empty, the details text is left as it was rather than
                // cleared.
                if (!TextUtils.isEmpty(presenter.getDocomoAccountName())) {
                    String state = getString(R.string.docomo_connect_state_info, presenter.getDocomoAccountName());
                    binding.docomoDetailsText.setText(state);
                }
            } else {
                binding.docomoDetailsText.setText(R.string.docomo_disconnect_state_info);
            }

            String contractStatus = getString(R.string.partner_docomo_r4d);
            int statusCode = presenter.getDocomoContractStatus();
            // Status 1 appends the paid label and 0 appends the free label. Any other code leaves
            // only the base text, so for example -1 shows just partner_docomo_r4d.
            if (statusCode == 1) {
                contractStatus += " " + getString(R.string.partner_docomo_r4d_contract_status_paid);
            } else if (statusCode == 0) {
                contractStatus += " " + getString(R.string.partner_docomo_r4d_contract_status_free);
            }
            binding.docomoContractStatusText.setText(contractStatus);
        } else {
            // Logged out: the connect button is relabelled as login and both texts are reset to
            // their connect-info defaults.
            binding.docomoConnectButton.setText(R.string.login);
            binding.docomoDetailsText.setText(R.string.partner_docomo_connect_info);
            binding.docomoContractStatusText.setText(R.string.partner_docomo_r4d);
        }

        // When Docomo is hidden, only the connect button is set to GONE; the disconnect button
        // keeps whatever visibility it had.
        if (!presenter.isDocomoHidden()) {
            if (presenter.isDocomoConnected()) {
                binding.docomoConnectButton.setVisibility(View.GONE);
                binding.docomoDisconnectButton.setVisibility(View.VISIBLE);
            } else {
                binding.docomoConnectButton.setVisibility(View.VISIBLE);
                binding.docomoDisconnectButton.setVisibility(View.GONE);
            }
        } else {
            binding.docomoConnectButton.setVisibility(View.GONE);
        }
    }

    /**
     * Enables the Docomo connect button only while Docomo is not busy. It then swaps the Google
     * Fit buttons and texts according to the connection state.
     */
    private void applyIconTint() {
        binding.docomoConnectButton.setEnabled(!presenter.isDocomoBusy());

        if (presenter.isGoogleFitConnected()) {
            binding.googleFitConnectButton.setVisibility(View.GONE);
            binding.googleFitDisconnectButton.setVisibility(View.VISIBLE);
            binding.googleFitTitleText.setText(getString(R.string.partner_google_fit_connected));
            binding.googleFitDetailText.setText(getString(R.string.partner_google_fit_detail_connected));
        } else {
            binding.googleFitConnectButton.setVisibility(View.VISIBLE);
            binding.googleFitDisconnectButton.setVisibility(View.GONE);
            binding.googleFitTitleText.setText(getString(R.string.partner_google_fit_disconnected));
            binding.googleFitDetailText.setText(getString(R.string.partner_google_fit_detail_disconnected));
        }
    }

    @Override
    public void updateDocomoUiOnUiThread() {
        // Posts the Docomo refresh to the UI thread and drops it when the fragment is detached or
        // the activity is finishing.
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new PartnerSettingsTask(this));
        }
    }

    @Override
    public void updateGoogleFitUiOnUiThread() {
        Activity activity = getActivity();
        if (activity != null && !activity.isFinishing()) {
            activity.runOnUiThread(new PartnerSettingsSimpleTask(this));
        }
    }

    @Override
    public void showProgressIndicator() {
        // These two methods control only the Docomo progress bar.
        setProgressBarVisibility(binding.docomoProgressBar, true);
    }

    @Override
    public void hideProgressIndicator() {
        setProgressBarVisibility(binding.docomoProgressBar, false);
    }

    @Override
    public void showDialog(final String title, final String message) {
        // Only a missing activity is checked here; showAlertDialog checks isFinishing separately.
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new PartnerSettingsStringsTask(this, title, message));
    }

    private void showAlertDialog(String title, String message) {
        if (getActivity().isFinishing()) {
            return;
        }

        // A single OK button uses the shared PartnerDialogClickListener instance; no negative
        // button is added.
        new AlertDialog.Builder(getActivity()).
                setTitle(title).
                setMessage(message).
                setPositiveButton(R.string.ok, PartnerDialogClickListener.instance).
                show();
    }

    private static void onDialogButtonClicked(DialogInterface dialog, int which) {
    }

    @Override
    public void startDocomoAuthActivity() {
        Intent intent = new Intent(getActivity(), DocomoLoginActivity.class);
        // onActivityResult passes request code 101 on to the presenter for this login.
        startActivityForResult(intent, 101);
    }

    @Override
    public void redirectToLogin() {
        StartActivity.start(getActivity(), false);
    }

    public void onGoogleFitConnectClicked(View v) {
        presenter.connectGoogleFit();
    }

    public void onGoogleFitDisconnectClicked(View v) {
        presenter.disconnectGoogleFit();
    }

    @Override
    public void startGoogleFitAuthActivity() {
        GoogleFitHelper.openAuthActivity(this);
    }

    @Override
    public void setDocomoDisconnectButtonEnabled(boolean enabled) {
        // Each of the four setters posts a runnable built with this fragment and the flag, and
        // does nothing when there is no activity. Unlike the UI refreshes, they do not check
        // isFinishing.
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new PartnerProgressRunnable(this, enabled));
    }

    @Override
    public void setDocomoConnectButtonEnabled(boolean enabled) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        // DocomoConnectEnabledRunnable carries the flag for the Docomo connect button.
        activity.runOnUiThread(new DocomoConnectEnabledRunnable(this, enabled));
    }

    @Override
    public void setGoogleFitConnectButtonEnabled(boolean enabled) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new PartnerHideRunnable(this, enabled));
    }

    @Override
    public void setGoogleFitDisconnectButtonEnabled(boolean enabled) {
        Activity activity = getActivity();
        if (activity == null)
            return;
        activity.runOnUiThread(new PartnerUpdateRunnable(this, enabled));
    }

	/*==========================
     * Lambda compat
	 *==========================
	 */

    public static void dispatchDocomoConnectEnabled(PartnerSettingsFragment self, boolean state) {
        // Each static entry point in this section calls a private helper on an explicit fragment,
        // so code outside the class can trigger it.
        self.applyDocomoConnectEnabled(state);
    }

    public static void runProgressBarUpdate(Activity activity, ProgressBar bar,  boolean show) {
        // Delegates to the private static updateProgressBar, which keeps its isFinishing check.
        PartnerSettingsFragment.updateProgressBar(activity, bar, show);
    }

    public static void dispatchDocomoDisconnectEnabled(PartnerSettingsFragment self, boolean state) {
        self.applyDocomoDisconnectEnabled(state);
    }

    public static void dispatchDocomoUiUpdate(PartnerSettingsFragment self) {
        // Runs updateDocomoUi directly with no thread switch, so the caller must already be on the
        // UI thread.
        self.updateDocomoUi();
    }

    public static void dispatchGoogleFitUiUpdate(PartnerSettingsFragment self) {
        // Calls applyIconTint, which refreshes the Google Fit section and the Docomo connect
        // button's enabled state.
        self.applyIconTint();
    }

    public static void dispatchGoogleFitDisconnectEnabled(PartnerSettingsFragment self, boolean state) {
        self.applyGoogleFitDisconnectEnabled(state);
    }

    public static void dispatchDialogButtonClick(DialogInterface dialog, int which) {
        PartnerSettingsFragment.onDialogButtonClicked(dialog, which);
    }

    private void applyDocomoDisconnectEnabled(boolean enabled) {
        // Sets only the enabled state; updateDocomoUi manages this button's visibility.
        binding.docomoDisconnectButton.setEnabled(enabled);
    }

    public static void dispatchGoogleFitConnectEnabled(PartnerSettingsFragment self, boolean state) {
        self.applyGoogleFitConnectEnabled(state);
    }

    private void applyDocomoConnectEnabled(boolean enabled) {
        binding.docomoConnectButton.setEnabled(enabled);
    }

    public static void dispatchDialog(PartnerSettingsFragment self, String title, String message) {
        // Builds and shows the alert dialog directly, with no thread switch.
        self.showAlertDialog(title, message);
    }

    private void applyGoogleFitDisconnectEnabled(boolean enabled) {
        binding.googleFitDisconnectButton.setEnabled(enabled);
    }

    private void applyGoogleFitConnectEnabled(boolean enabled) {
        binding.googleFitConnectButton.setEnabled(enabled);
    }
}
