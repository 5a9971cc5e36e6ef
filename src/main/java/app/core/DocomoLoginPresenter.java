/*
 * Runs the Docomo sign-in on top of AuthFlowHandler. startDocomoLogin clears web cookies and opens
 * DocomoLoginActivity, login stores a profile and both tokens, and trackAttempt sends the server
 * login request built from them. Those three fields are the state shared across the steps, and
 * saveState and restoreState carry them through a Bundle so they can be rebuilt later. Outcomes
 * reach observers through eventRelay or through the base class's handleSuccess and handleError.
 */
package app.core;

import com.dradatro.android.user.UserPreferences;
import io.reactivex.subjects.Subject;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;


public class DocomoLoginPresenter extends AuthFlowHandler {
    private DocomoLoginActivity.DocomoProfile docomoProfile;
    private String accessToken;
    private String refreshToken;

    public DocomoLoginPresenter(Context context, Subject<LoginStatus> eventRelay) {
        super(context, eventRelay, null, 5);
    }

    public void startDocomoLogin(Activity activity) {
        if (checkInternet(activity)) {
            // On API 18 and below, CookieSyncManager must exist before CookieManager is used.
            // Removing all cookies makes the web login start without an earlier session.
            if (Build.VERSION.SDK_INT <= 18) {
                CookieSyncManager.createInstance(activity);
            }
            CookieManager.getInstance().removeAllCookie();

            Intent intent = new Intent(activity, DocomoLoginActivity.class);
            // Request code 101 identifies this flow's result in the activity's onActivityResult.
            activity.startActivityForResult(intent, 101);
        }
    }

    public void login(DocomoLoginActivity.DocomoProfile docomoProfile, String accessToken, String refreshToken) {
        this.docomoProfile = docomoProfile;
        this.accessToken = accessToken;
        this.refreshToken = refreshToken;
        checkUserExists(docomoProfile.getEmail(), 0L, null);
    }

    @Override
    public void trackAttempt(boolean requiredTAndC) {
        super.trackAttempt(requiredTAndC);

        // All three values set by login or restoreState are required; if any is missing, the
        // attempt ends with a provider connection error and no request is sent.
        if (docomoProfile == null || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(refreshToken)) {
            eventRelay.onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
            return;
        }

        if (requiredTAndC && !isTermsAccepted()) {
            requireTermsOfService();
            return;
        }

        final UserSession userSession = UserSession.getInstance();
        // The terms flag is sent as true when terms are required, and as null rather than false
        // otherwise.
        LoginProviders.loginWithProvider(LoginProviders.LoginProvider.Docomo,
                LoginRequestFactory.createDocomoLoginRequest(this.context, docomoProfile.getAccountId(), refreshToken, requiredTAndC ? true : null),
                new ProviderLoginListener(LoginProviders.LoginProvider.Docomo, this.context) {
            @Override
            public void onLoginSucceeded(boolean newUser) {
                // The refresh token is persisted only after a successful login, under the
                // preferences key docomo_refresh_token.
                UserPreferences.getInstance(DocomoLoginPresenter.this.context).putString("docomo_refresh_token", refreshToken);
                DocomoLoginPresenter.this.handleSuccess(newUser);
            }

            @Override
            public void onUserDataReceived(LoginV2Response loginResponse) {
                userSession.userId.set(Long.valueOf(loginResponse.getMe().getId().longValue()));
                userSession.docomoConnected.set(Boolean.valueOf(true));
                userSession.docomoEmail.set(docomoProfile.getEmail());
                userSession.updateFrom(loginResponse.getMe());
                // loginCompleted is set last, after userId, the Docomo fields and the profile data
                // are already in the session.
                userSession.loginCompleted.set(Boolean.valueOf(true));
            }

            @Override
            public void onLoginFailed(int customCode, int requestType, int httpStatusCode, LoginV2Response loginV2Response) {
                DocomoLoginPresenter.this.handleError(httpStatusCode, docomoProfile.getEmail());
            }
        });
    }

    public void restoreState(@NonNull Bundle savedInstanceState) {
        docomoProfile = (DocomoLoginActivity.DocomoProfile) savedInstanceState.getSerializable("docomo_profile_extra");
        accessToken = savedInstanceState.getString("docomo_access_token_extra");
        refreshToken = savedInstanceState.getString("docomo_refresh_token_extra");
    }

    public void saveState(Bundle state) {
        // These keys must match the ones read in restoreState.
        state.putSerializable("docomo_profile_extra", docomoProfile);
        state.putString("docomo_access_token_extra", accessToken);
        state.putString("docomo_refresh_token_extra", refreshToken);
    }
}
