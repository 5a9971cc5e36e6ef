package com.dradatro.android.login.sso;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.appstart.StartActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * Job 40: the account authenticator the system binds sends "add account" and a missing token to the
 * app's sign-in, and hands out a token the account holds.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DradatroAuthenticatorServiceTest {

    @Test
    public void leadsToSignInOrHandsOutTheStoredToken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions("android.permission.ACCOUNT_MANAGER");
        IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.setupService(DradatroAuthenticatorService.class)
                .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
        final List<Bundle> results = new ArrayList<>();
        IAccountAuthenticatorResponse response = new IAccountAuthenticatorResponse.Stub() {
            @Override public void onResult(Bundle result) { results.add(result); }
            @Override public void onRequestContinued() { }
            @Override public void onError(int code, String message) { throw new AssertionError(message); }
        };
        Account account = new Account("ada@example.test", "com.dradatro.android.account");

        authenticator.addAccount(response, account.type, "full", null, new Bundle());
        authenticator.getAuthToken(response, account, "full", new Bundle());
        AccountManager.get(app).addAccountExplicitly(account, null, null);
        AccountManager.get(app).setAuthToken(account, "full", "token-7");
        authenticator.getAuthToken(response, account, "full", new Bundle());

        assertEquals(3, results.size());
        for (Bundle signIn : results.subList(0, 2)) {
            Intent intent = signIn.getParcelable(AccountManager.KEY_INTENT);
            assertEquals(StartActivity.class.getName(), intent.getComponent().getClassName());
        }
        assertEquals("token-7", results.get(2).getString(AccountManager.KEY_AUTHTOKEN));
    }
}
