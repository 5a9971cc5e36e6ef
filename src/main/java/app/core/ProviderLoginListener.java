package app.core;

import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.me.lite.R;

/**
 * Turns the answer of a login with one provider into three steps: the user data arrived, the
 * login succeeded (with whether the account was created by it), or the login failed with a
 * title and message for the user and the HTTP status.
 */
public abstract class ProviderLoginListener implements LoginResultListener {
    protected final LoginProviders.LoginProvider provider;
    protected final Context context;

    public ProviderLoginListener(LoginProviders.LoginProvider provider, Context context) {
        this.provider = provider;
        this.context = context;
    }

    @Override
    public void onSuccess(int status, Object payload) {
        LoginV2Response response = (LoginV2Response) payload;
        // The user data is handled before the login counts as done.
        onUserDataReceived(response);
        // 201 Created: the account was made by this login.
        onLoginSucceeded(status == 201);
    }

    @Override
    public void onError(int status, Exception exception, String message) {
        Logger.error("ProviderLoginListener", provider + " login failed: " + status + " " + message, exception);
        // Rejected credentials get their own texts; everything else is a general login error.
        if (status == 401 || status == 402) {
            onLoginFailed(R.string.login_error_credentials_title, R.string.login_error_credentials_message, status, null);
        } else {
            onLoginFailed(R.string.login_error_title, R.string.login_error_message, status, null);
        }
    }

    public abstract void onUserDataReceived(LoginV2Response response);

    public abstract void onLoginSucceeded(boolean newUser);

    public abstract void onLoginFailed(int titleId, int messageId, int httpStatusCode, LoginV2Response response);
}
