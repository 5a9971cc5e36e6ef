package app.core;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.AuthenticatorDescription;
import android.content.Context;
import android.os.Bundle;

/**
 * What a login, registration or sign-in provider flow reports on its status stream: the kind of
 * outcome, the request it answers and, for some kinds, extra data (the registration data still to
 * complete, the new user's id, the server's answer to a conflict).
 * <p>
 * get(Context) tells the state of the device-wide single sign-on account, which SsoUtil compares
 * with the app session.
 */
public class LoginStatus {

    public enum LoginStatusType {
        LOGIN_SUCCESS,
        LOGIN_FAILED,
        LOGIN_ERROR_UNAUTHORIZED,
        LOGIN_ERROR_CONFLICTING_USER,
        LOGIN_ERROR_PROVIDER_CONNECTION,
        NO_INTERNET,
        USER_EXISTS,
        USER_NOT_EXISTS,
        REGISTRATION_SUCCESS,
        REGISTRATION_MISSING_USER_DATA,
        NEED_TO_ACCEPT_TERMS_OF_SERVICE
    }

    private final LoginStatusType type;
    private final int requestId;
    private final Object data;

    public LoginStatus(LoginStatusType type) {
        this(type, 0, null);
    }

    public LoginStatus(LoginStatusType type, int requestId) {
        this(type, requestId, null);
    }

    public LoginStatus(LoginStatusType type, Object data) {
        this(type, 0, data);
    }

    public LoginStatus(LoginStatusType type, int requestId, Object data) {
        this.type = type;
        this.requestId = requestId;
        this.data = data;
    }

    public LoginStatusType getType() {
        return type;
    }

    public int getRequestId() {
        return requestId;
    }

    public Object getData() {
        return data;
    }

    @Override
    public String toString() {
        return "LoginStatus [type=" + type + ", requestId=" + requestId + ", data=" + data + "]";
    }

    /** The current state of the single sign-on account on this device. */
    public static SsoAccountState get(Context context) {
        return new SsoAccountState(context.getApplicationContext());
    }

    /**
     * The device accounts of the type that this app's authenticator (DradatroAuthenticatorService)
     * declares.
     */
    public static final class SsoAccountState {
        private static final String KEY_USER_ID = "userId";

        private final AccountManager accountManager;
        private final String accountType;
        private final Account account;

        SsoAccountState(Context context) {
            accountManager = AccountManager.get(context);
            String accountType = null;
            for (AuthenticatorDescription description : accountManager.getAuthenticatorTypes()) {
                if (context.getPackageName().equals(description.packageName)) {
                    accountType = description.type;
                    break;
                }
            }
            Account[] accounts = accountType == null ? new Account[0] : accountManager.getAccountsByType(accountType);
            account = accounts.length > 0 ? accounts[0] : null;
            this.accountType = accountType;
        }

        /**
         * Creates the device account of the user (its name, user id and token), as the answer to
         * an account request: its name, type and token; null where the app declares no account type.
         */
        public Bundle addAccount(String name, String userId, String token) {
            if (accountType == null) {
                return null;
            }
            Account added = new Account(name, accountType);
            accountManager.addAccountExplicitly(added, null, null);
            accountManager.setUserData(added, KEY_USER_ID, userId);
            accountManager.setAuthToken(added, accountType, token);
            Bundle result = new Bundle();
            result.putString(AccountManager.KEY_ACCOUNT_NAME, added.name);
            result.putString(AccountManager.KEY_ACCOUNT_TYPE, added.type);
            result.putString(AccountManager.KEY_AUTHTOKEN, token);
            return result;
        }

        /** Removes the device account when it is the user's (at the user's logout). */
        public void removeAccount(String userId) {
            if (isSsoAccountOfUser(userId)) {
                accountManager.removeAccountExplicitly(account);
            }
        }

        public boolean isSsoAccountPresent() {
            return account != null;
        }

        /** The device account's user, as its stored user id or else its name. */
        public boolean isSsoAccountOfUser(String userId) {
            if (account == null || userId == null) {
                return false;
            }
            String accountUserId = accountManager.getUserData(account, KEY_USER_ID);
            return userId.equals(accountUserId != null ? accountUserId : account.name);
        }

        /** The app session is logged in as the device account's user. */
        public boolean isSsoAccountLoggedIn() {
            UserSession session = UserSession.getInstance();
            return account != null && session.isLoggedIn() && isSsoAccountOfUser(String.valueOf(session.userId.get()));
        }

        /**
         * A logged-in user whose device account is gone may stay logged in only when the login was
         * not made through the device account.
         */
        public boolean isSkipAllowed() {
            return !UserSession.getInstance().isSsoUser();
        }

        /**
         * The device account holds a sign-in that the app has not taken over yet: it has a token
         * while the app session is logged out.
         */
        public boolean hasPendingSsoLogin() {
            return account != null && !UserSession.getInstance().isLoggedIn()
                    && accountManager.peekAuthToken(account, account.type) != null;
        }
    }
}
