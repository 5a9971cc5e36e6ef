package com.dradatro.android.login.sso;

import static org.junit.Assert.assertEquals;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.IAccountAuthenticator;
import android.accounts.IAccountAuthenticatorResponse;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.dradatro.android.me.lite.AppRunner;
import com.dradatro.android.user.UserHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import app.core.LoginProviders;

/**
 * An "add account" request of the system's account screen leads, through the app's
 * registration, to the user's device account holding the user's token, which the authenticator
 * hands out; logging out removes the account.
 */
@RunWith(RobolectricTestRunner.class)
public class DradatroAuthenticatorServiceTest {

    private static final String TYPE = "com.dradatro.android.account";

    @Test
    public void addAccountLeadsThroughRegistrationToTheUsersAccount() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Class<?> backend = Class.forName("backend.BackendServer");
        String baseUrl = (String) backend.getMethod("baseUrl").invoke(backend.getMethod("start", int.class).invoke(null, 0));
        try {
            new UserHelper().logout(app); // a fresh install: no one signed in from an earlier test of the process
            AppRunner runner = new AppRunner();
            runner.launch("account:" + TYPE, Integer.parseInt(baseUrl.substring(baseUrl.lastIndexOf(':') + 1)));
            for (String step : ("click:appstart_register;type:registration_email:ada@example.com;type:registration_password:secret-12;"
                    + "type:registration_first_name:Ada;type:registration_last_name:Byron;type:registration_birthday:1990-04-02;"
                    + "click:registration_terms;click:registration_submit;wait:2;click:button1;click:additional_info_continue;"
                    + "click:marketing_consent_decline").split(";")) {
                runner.perform(step);
            }
            Account account = AccountManager.get(app).getAccountsByType(TYPE)[0];
            IAccountAuthenticator authenticator = IAccountAuthenticator.Stub.asInterface(Robolectric.setupService(DradatroAuthenticatorService.class)
                    .onBind(new Intent(AccountManager.ACTION_AUTHENTICATOR_INTENT)));
            final List<Bundle> results = new ArrayList<>();
            authenticator.getAuthToken(new IAccountAuthenticatorResponse.Stub() {
                @Override public void onResult(Bundle result) { results.add(result); }
                @Override public void onRequestContinued() { }
                @Override public void onError(int code, String message) { throw new AssertionError(message); }
            }, account, TYPE, new Bundle());

            assertEquals("ada@example.com", account.name);
            assertEquals(LoginProviders.getAccessToken(), results.get(0).getString(AccountManager.KEY_AUTHTOKEN));
            new UserHelper().logout(app);
            assertEquals(0, AccountManager.get(app).getAccountsByType(TYPE).length);
        } finally {
            new UserHelper().logout(app);
            backend.getMethod("stop").invoke(null);
        }
    }
}
