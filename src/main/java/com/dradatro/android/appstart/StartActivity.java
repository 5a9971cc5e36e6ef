package com.dradatro.android.appstart;

import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.dradatro.android.login.LoginActivity;
import com.dradatro.android.login.registration.RegistrationActivity;
import com.dradatro.android.login.termsofservice.updatedtermsofservice.UpdatedTermsOfServiceActivity;
import com.dradatro.android.me.lite.R;
import com.dradatro.android.user.UserHelper;

import app.core.AppStartConfig;
import app.core.AppStartConfigProvider;
import app.core.LoginErrors;
import app.core.LoginProviders;
import app.core.LoginStatus;
import app.core.PostLoginInteractor;
import app.core.StartPresenter;
import app.core.StartupTimer;
import app.core.UserSession;

/**
 * The app's entry after the launcher: a logged-in user goes on to the next screen of the app
 * start config (Google Fit permission, initial sync or the Navigator); everyone else gets the start
 * screen with its sign-in and registration choices. The presenter decides each time the screen is
 * started, so a user coming back logged in from the login screen goes on.
 */
public class StartActivity extends AppCompatActivity implements StartContract.View {

    /**
     * Request code the presenter knows for the login screen.
     */
    private static final int REQUEST_LOGIN = 999;

    private static final int REQUEST_UPDATED_TERMS = 1001;

    private StartContract.Presenter presenter;

    private View progress;
    private View content;
    private View whatsNew;
    private View accountButtons;
    private View permissionError;
    private View shareInformation;

    public static Intent createIntent(Context context, boolean clearTask) {
        Intent intent = new Intent(context, StartActivity.class);
        if (clearTask) {
            // Nothing of the former session stays on the back stack.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        }
        return intent;
    }

    public static Intent createStartIntent(Context context, boolean clearTask) {
        return createIntent(context, clearTask);
    }

    public static Intent getStartIntent(Context context, boolean clearTask) {
        return createIntent(context, clearTask);
    }

    public static void start(Context context, boolean clearTask) {
        Intent intent = createIntent(context, clearTask);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.appstart_activity_start);
        progress = findViewById(R.id.appstart_progress);
        content = findViewById(R.id.appstart_content);
        whatsNew = findViewById(R.id.appstart_whats_new);
        accountButtons = findViewById(R.id.appstart_account_buttons);
        permissionError = findViewById(R.id.appstart_permission_error);
        shareInformation = findViewById(R.id.appstart_share_information);
        findViewById(R.id.appstart_login).setOnClickListener(v -> openLogin());
        View register = findViewById(R.id.appstart_register);
        register.setVisibility(AppStartConfig.from(this).isRegistrationEnabled() ? View.VISIBLE : View.GONE);
        register.setOnClickListener(v -> openRegistration());

        // Login is never skipped here: the presenter decides on every start.
        presenter = new StartPresenter(new StartInteractor(this), new PostLoginInteractor(), false);
    }

    @Override
    protected void onStart() {
        super.onStart();
        presenter.onViewAttached((Object) this);
    }

    @Override
    protected void onStop() {
        presenter.onViewDetached();
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        presenter.destroy();
        super.onDestroy();
    }

    /**
     * Started for an account request of the device (DradatroAuthenticatorService), the screen
     * answers it when it closes: with the signed-in user's account, which is created with the
     * user's token, or else as canceled.
     */
    @Override
    public void finish() {
        AccountAuthenticatorResponse response = getIntent().getParcelableExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
        if (response != null) {
            getIntent().removeExtra(AccountManager.KEY_ACCOUNT_AUTHENTICATOR_RESPONSE);
            UserSession session = UserSession.getInstance();
            Bundle account = session.isLoggedIn() ? LoginStatus.get(this).addAccount(session.email.get(),
                    String.valueOf(session.userId.get()), LoginProviders.getAccessToken()) : null;
            if (account != null) {
                response.onResult(account);
            } else {
                response.onError(AccountManager.ERROR_CODE_CANCELED, "canceled");
            }
        }
        super.finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_UPDATED_TERMS) {
            if (resultCode == RESULT_OK) {
                openMainScreen();
            } else {
                // Without accepted terms the app can't be used: the user is signed out.
                new UserHelper().logout(this);
                showStartScreen();
                finishLoading();
            }
            return;
        }
        presenter.onActivityResult(requestCode, resultCode);
    }

    private void openLogin() {
        progress.setVisibility(View.VISIBLE);
        startActivityForResult(LoginActivity.createIntent(this), REQUEST_LOGIN);
    }

    /**
     * Registration ends signed in, with the same result as the login screen.
     */
    private void openRegistration() {
        progress.setVisibility(View.VISIBLE);
        startActivityForResult(RegistrationActivity.createIntent(this), REQUEST_LOGIN);
    }

    @Override
    public void showStartScreen() {
        content.setVisibility(View.VISIBLE);
    }

    @Override
    public void setupViews(boolean showContent, boolean showAccountButton, boolean showPermissionError, boolean showShareInformation) {
        whatsNew.setVisibility(showContent ? View.VISIBLE : View.GONE);
        accountButtons.setVisibility(showAccountButton ? View.VISIBLE : View.GONE);
        permissionError.setVisibility(showPermissionError ? View.VISIBLE : View.GONE);
        shareInformation.setVisibility(showShareInformation ? View.VISIBLE : View.GONE);
    }

    @Override
    public void finishLoading() {
        progress.setVisibility(View.GONE);
        // The start screen is ready for the user.
        StartupTimer.INSTANCE.onEvent(5);
    }

    /**
     * A user who has not accepted the terms of service yet is asked first.
     */
    @Override
    public void openMainScreen() {
        Boolean termsAccepted = UserSession.getInstance().agbAccepted.get();
        if (termsAccepted == null || !termsAccepted) {
            startActivityForResult(UpdatedTermsOfServiceActivity.createIntent(this), REQUEST_UPDATED_TERMS);
            return;
        }
        StartupTimer.INSTANCE.onEvent(5);
        startActivity(((AppStartConfigProvider) getApplication()).getAppStartConfig().createIntent());
        finish();
    }

    /**
     * The login screen: for a user who is not logged in yet, or whose login must be renewed.
     */
    @Override
    public void openNextScreen() {
        content.setVisibility(View.VISIBLE);
        openLogin();
    }

    @Override
    public void showError(LoginErrors.Type type) {
        progress.setVisibility(View.GONE);
        Toast.makeText(this, R.string.appstart_error_post_login, Toast.LENGTH_LONG).show();
    }
}
