/*
 * Drives a partner-account settings screen and its fitness connection section: settingsModel holds
 * connection and busy state, and the inherited view receives display updates. Connecting the
 * partner account starts in checkDocomoConnect, which needs a network and a logged-in user, then
 * an auth activity whose result reaches handleActivityResult. saveDocomoProfile starts a session
 * whose listener calls refreshUser, and the fetched user data reports back through
 * dispatchDocomoConnectResult into onDocomoConnectResult. Fitness permission outcomes arrive as
 * sticky main-thread events while the presenter is registered on the event bus, between
 * onViewAttached and destroy, and model results arrive through the GoogleFitListener methods.
 */
package app.core;

import com.dradatro.android.user.UserPreferences;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.webkit.CookieManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.me.lite.R;
import com.dradatro.android.me.modules.settings.partner.PartnerSettingsContract;
import com.dradatro.android.user.UserHelper;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PartnerSettingsPresenter extends PartnerSettingsContract.PartnerSettingsPresenter implements GoogleFitHelper.GoogleFitListener {

    private final Context context;
    private final PartnerSettingsContract.PartnerSettingsModel settingsModel;

    /**
     * Sticky, so a result posted before registration is still delivered when the presenter
     * registers; it is removed after handling so the next registration does not receive it again.
     */
    @Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
    public void onEventMainThread(FitPermissionRequestActivity.FitPermissionResultEvent fitPermissionResultEvent) {
        // On RESULT_OK only the model state is cleared; otherwise only the connect button,
        // disabled in connectGoogleFit, is turned back on.
        if (fitPermissionResultEvent.resultCode == Activity.RESULT_OK) {
            settingsModel.clearState();
        } else {
            view.setGoogleFitConnectButtonEnabled(true);
        }
        EventBus.getDefault().removeStickyEvent(FitPermissionRequestActivity.FitPermissionResultEvent.class);
    }

    public PartnerSettingsPresenter(Context context, PartnerSettingsContract.PartnerSettingsModel partnerSettingsModel) {
        this.context = context;
        this.settingsModel = partnerSettingsModel;
    }

    @Override
    public void onViewAttached(PartnerSettingsContract.View view) {
        // Registration here must be matched by destroy before the next attach, because registering
        // the same subscriber twice makes EventBus throw.
        super.onViewAttached(view);
        EventBus.getDefault().register(this);
        this.settingsModel.onGoogleFitResult(this);
        this.settingsModel.clearState();

        view.updateDocomoUiOnUiThread();
        view.updateGoogleFitUiOnUiThread();

        view.setDocomoConnectButtonEnabled(true);
        view.setDocomoDisconnectButtonEnabled(true);
        view.setGoogleFitConnectButtonEnabled(true);
        view.setGoogleFitDisconnectButtonEnabled(true);
    }

    @Override
    public void destroy() {
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void handleActivityResult(int resultCode, int returnCode, Intent data) {
        // Only return codes 1 and 3 are handled and any other code is ignored; for 1, the profile
        // and both tokens are read from the returned intent's extras.
        if (returnCode == 1) {
            DocomoLoginActivity.DocomoProfile profile = (DocomoLoginActivity.DocomoProfile) data.getSerializableExtra("docomoProfile");
            String accessToken = data.getStringExtra("accessToken");
            String refreshToken = data.getStringExtra("refreshToken");
            this.view.showProgressIndicator();
            this.settingsModel.setDocomoBusy(true);
            if (profile != null) {
                saveDocomoProfile(profile, accessToken, refreshToken);
            }
        } else if (returnCode == 3) {
            this.settingsModel.setGoogleFitBusy(false);
            this.view.hideProgressIndicator();
        }
    }

    public void saveDocomoProfile(final DocomoLoginActivity.DocomoProfile profile, final String accessToken, final String refreshToken) {
        // The profile id and both tokens must all be non-empty; otherwise the unreachable dialog
        // is shown and no session is started.
        if (TextUtils.isEmpty(profile.getId()) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            this.view.showDialog(
                    this.context.getString(R.string.docomo_connect_error_docomo_unreachable_title),
                    this.context.getString(R.string.docomo_connect_error_docomo_unreachable_message));
            return;
        }
        // The listener callbacks finish the flow: received user data leads to refreshUser with
        // status 1, and success stores the refresh token and the session's partner id in
        // UserPreferences.
        ProviderLoginListener loginListener = new ProviderLoginListener(this.settingsModel.getDocomoClient(), this.context) {

            @Override
            public void onUserDataReceived(final LoginV2Response userData) {
                PartnerSettingsPresenter.this.refreshUser(1, profile);
            }

            @Override
            public void onLoginSucceeded(boolean isFirstLink) {
                UserPreferences.getInstance(PartnerSettingsPresenter.this.context).putString("docomo_refresh_token", refreshToken);
                UserPreferences.getInstance(PartnerSettingsPresenter.this.context).putString("docomo_id", UserSession.getInstance().docomoId.get());
            }

            @Override
            public void onLoginFailed(int titleId, int messageId, int statusCode, LoginV2Response responseData) {
                // Status 401 restarts the whole connect flow through checkDocomoConnect, 403 shows
                // the already-connected dialog, and any other status shows the dialog whose string
                // ids the listener supplies.
                if (statusCode == 401) {
                    PartnerSettingsPresenter.this.checkDocomoConnect();
                } else if (statusCode == 403) {
                    PartnerSettingsPresenter.this.view.hideProgressIndicator();
                    PartnerSettingsPresenter.this.view.showDialog(PartnerSettingsPresenter.this.context.getString(R.string.docomo_connect_error_dococmo_id_already_connected_title), PartnerSettingsPresenter.this.context.getString(R.string.docomo_connect_error_dococmo_id_already_connected_message));
                } else {
                    PartnerSettingsPresenter.this.view.hideProgressIndicator();
                    PartnerSettingsPresenter.this.view.showDialog(PartnerSettingsPresenter.this.context.getString(titleId), PartnerSettingsPresenter.this.context.getString(messageId));
                }
                // Each failure path then re-enables connect, clears both busy flags and refreshes
                // the partner section.
                PartnerSettingsPresenter.this.view.setDocomoConnectButtonEnabled(true);
                PartnerSettingsPresenter.this.settingsModel.setDocomoBusy(false);
                PartnerSettingsPresenter.this.settingsModel.setGoogleFitBusy(false);
                PartnerSettingsPresenter.this.view.updateDocomoUiOnUiThread();
            }
        };
        this.settingsModel.startDocomoSession(profile, accessToken, refreshToken, loginListener);
    }

    @Override
    public boolean isDocomoBusy() {
        return this.settingsModel.isDocomoBusy();
    }

    public void checkDocomoConnect() {
        // Without a connection only the network notice is shown and the button states are left as
        // they are.
        if (!ConnectivityHelper.isConnected(this.context)) {
            this.view.showNetworkNotAvailable();
            return;
        }
        this.view.disableDocomoConnectButton();
        if (this.settingsModel.isLoggedIn()) {
            this.view.showProgressIndicator();
            startDocomoAuth();
        } else {
            this.view.redirectToLogin();
        }
    }

    public void checkDocomoDisconnect() {
        if (!ConnectivityHelper.isConnected(this.context)) {
            this.view.showNetworkNotAvailable();
            return;
        }
        this.view.setDocomoDisconnectButtonEnabled(false);
        if (this.settingsModel.isLoggedIn()) {
            this.view.showProgressIndicator();
            disconnectDocomoAccount();
        } else {
            this.view.redirectToLogin();
        }
    }

    public void startDocomoAuth() {
        // All cookies in the platform cookie store are removed, so the auth activity starts
        // without cookies stored earlier.
        CookieManager.getInstance().removeAllCookie();
        this.view.startDocomoAuthActivity();
    }

    public void disconnectDocomoAccount() {
        // Success refreshes user data with status 1 and a null profile, and onDocomoConnectResult
        // skips the account name update when the profile is null; an error shows the
        // server-unreachable dialog. Both paths re-enable the disconnect button.
        LoginResultListener resultListener = new LoginResultListener() {
            @Override
            public void onSuccess(int code, Object result) {
                PartnerSettingsPresenter.this.refreshUser(1, null);
                PartnerSettingsPresenter.this.view.setDocomoDisconnectButtonEnabled(true);
            }

            @Override
            public void onError(int code, Exception exception, String message) {
                PartnerSettingsPresenter.this.view.hideProgressIndicator();
                PartnerSettingsPresenter.this.view.showDialog(PartnerSettingsPresenter.this.context.getString(R.string.docomo_connect_error_dradatro_unreachable_title), PartnerSettingsPresenter.this.context.getString(R.string.docomo_connect_error_dradatro_unreachable_message));
                PartnerSettingsPresenter.this.view.setDocomoDisconnectButtonEnabled(true);
            }
        };
        this.settingsModel.setDocomoUser(resultListener);
    }

    public void refreshUser(final int statusCodeDocomo, final DocomoLoginActivity.DocomoProfile profile) {
        // A new UserHelper is created for each call, and the fetch result goes to a
        // DocomoConnectFetchListener built with this presenter, the status code and the profile.
        new UserHelper().fetchUserData(this.context, new DocomoConnectFetchListener(this, statusCodeDocomo, profile));
    }

    /**
     * Only status 1 changes the model and the progress indicator: success clears busy and sets the
     * account name when a profile is given, and failure clears busy and disconnects the fitness
     * link. For any status the connect button is re-enabled and the partner section refreshed; for
     * example, status 2 with success does only those last two steps.
     */
    private void onDocomoConnectResult(int statusCode, DocomoLoginActivity.DocomoProfile docomoProfile, boolean success) {
        if (success) {
            if (statusCode == 1) {
                this.settingsModel.setDocomoBusy(false);
                if (docomoProfile != null) {
                    this.settingsModel.setAccountName(docomoProfile.getAccountName());
                }
                this.view.hideProgressIndicator();
            }
        } else if (statusCode == 1) {
            this.settingsModel.setDocomoBusy(false);
            this.settingsModel.disconnectGoogleFit();
            this.view.hideProgressIndicator();
        }
        this.view.setDocomoConnectButtonEnabled(true);
        this.view.updateDocomoUiOnUiThread();
    }

    @Override
    public boolean isLoggedIn() {
        return this.settingsModel.isLoggedIn();
    }

    @Override
    public boolean isGoogleFitConnected() {
        return this.settingsModel.isDocomoSessionValid();
    }

    @Override
    public boolean isDocomoConnected() {
        return this.settingsModel.isDocomoConnected();
    }

    @Override
    public CharSequence getDocomoAccountName() {
        return this.settingsModel.getDocomoStateInfo();
    }

    @Override
    public int getDocomoContractStatus() {
        return this.settingsModel.getDocomoContractStatus();
    }

    /**
     * Hidden exactly when the model reports the contract as paid.
     */
    @Override
    public boolean isDocomoHidden() {
        return this.settingsModel.isContractPaid();
    }

    @Override
    public void connectDocomo() {
        checkDocomoConnect();
    }

    @Override
    public void disconnectDocomo() {
        checkDocomoDisconnect();
    }

    @Override
    public void connectGoogleFit() {
        if (isLoggedIn()) {
            // The button is turned back on later by onFitConnected, onAuthNeeded, a non-OK
            // permission event or the next onViewAttached.
            this.view.setGoogleFitConnectButtonEnabled(false);
            this.view.startGoogleFitAuthActivity();
        } else {
            this.view.redirectToLogin();
        }
    }

    @Override
    public void disconnectGoogleFit() {
        if (isLoggedIn()) {
            this.view.setGoogleFitDisconnectButtonEnabled(false);
            this.settingsModel.refreshDocomoState();
        } else {
            this.view.redirectToLogin();
        }
    }

    @Override
    public void onFitConnected() {
        this.settingsModel.onGoogleFitStart();
        this.view.setGoogleFitConnectButtonEnabled(true);
        this.view.updateGoogleFitUiOnUiThread();
    }

    @Override
    public void onAuthNeeded() {
        this.settingsModel.refreshGoogleFitState();
        this.view.setGoogleFitConnectButtonEnabled(true);
        this.view.setGoogleFitDisconnectButtonEnabled(true);
        this.view.updateGoogleFitUiOnUiThread();
    }

    // Static entry point so the user data callback can report the private connect result.
    static void dispatchDocomoConnectResult(PartnerSettingsPresenter presenter, int statusCode, DocomoLoginActivity.DocomoProfile profile, boolean success) {
        presenter.onDocomoConnectResult(statusCode, profile, success);
    }
}
