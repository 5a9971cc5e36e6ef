/*
 * Answers the platform account manager for the app's device account. Adding an account, updating
 * credentials, or asking for a token that the account manager has not cached all return an intent
 * for StartActivity that carries the authenticator response. A cached token is instead returned at
 * once, together with the account's name and type. Editing properties throws, confirming
 * credentials returns null, and a feature query succeeds only when no features are asked for.
 */
package app.core;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.dradatro.android.appstart.StartActivity;

/**
 * The app's device account (single sign-on). Adding an account, or asking for a token that the
 * account does not hold yet, leads to the app's sign-in; a stored token is handed out as is.
 */
public class SsoAuthenticator extends AbstractAccountAuthenticator {

    private final Context context;

    public SsoAuthenticator(Context context) {
        super(context);
        this.context = context.getApplicationContext();
    }

    /**
     * The returned bundle holds only KEY_INTENT, which makes the account manager launch
     * StartActivity instead of delivering a result. The response extra gives the launched screen a
     * way to reply to the original caller.
     */
    private Bundle loginIntent(AccountAuthenticatorResponse response) {
        Intent intent = new Intent(context, StartActivity.class);
        intent.putExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE, response);
        Bundle result = new Bundle();
        result.putParcelable(AccountManager.KEY_INTENT, intent);
        return result;
    }

    @Override
    public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
        throw new UnsupportedOperationException("the account has no properties to edit");
    }

    @Override
    public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                             String[] requiredFeatures, Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
        return null;
    }

    @Override
    public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                               Bundle options) {
        // peekAuthToken only reads the cached token for this account and type. TextUtils.isEmpty
        // treats null and "" alike, so either one leads to sign-in.
        String token = AccountManager.get(context).peekAuthToken(account, authTokenType);
        if (TextUtils.isEmpty(token)) {
            return loginIntent(response);
        }
        Bundle result = new Bundle();
        result.putString(AccountManager.KEY_ACCOUNT_NAME, account.name);
        result.putString(AccountManager.KEY_ACCOUNT_TYPE, account.type);
        result.putString(AccountManager.KEY_AUTHTOKEN, token);
        return result;
    }

    @Override
    public String getAuthTokenLabel(String authTokenType) {
        // The token type string also serves as its label.
        return authTokenType;
    }

    @Override
    public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                    Bundle options) {
        return loginIntent(response);
    }

    @Override
    public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
        Bundle result = new Bundle();
        // No features are supported, so the result is true only for a null or empty list.
        result.putBoolean(AccountManager.KEY_BOOLEAN_RESULT, features == null || features.length == 0);
        return result;
    }
}
