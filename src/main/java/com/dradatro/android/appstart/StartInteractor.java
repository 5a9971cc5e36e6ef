package com.dradatro.android.appstart;

import android.Manifest;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import io.reactivex.Observable;

import app.core.EmailLoginEvent.LoginResultType;
import app.core.LoginConfigLookup;
import app.core.LoginStatus;
import app.core.LoginTracker;
import app.core.SsoUtil;
import app.core.UserSession;

/**
 * The start screen's state, read from the user session, the device's single sign-on account and
 * the app's login config.
 */
public class StartInteractor implements StartContract.Interactor {

    private static final String PREFERENCES = "app_start";
    private static final String KEY_CONTENT_SHOWN = "shownContentId";

    private final Context context;

    public StartInteractor(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public boolean isUserLoggedIn() {
        return UserSession.getInstance().isLoggedIn();
    }

    @Override
    public boolean isSsoAvailable() {
        return LoginStatus.get(context).isSsoAccountPresent();
    }

    /**
     * The device account is used to log in only where the app requires a login.
     */
    @Override
    public boolean isSsoLoginEnabled() {
        return LoginConfigLookup.getLoginConfig2(context).isLoginRequired();
    }

    @Override
    public Observable<LoginResultType> trySsoLogin() {
        return Observable.fromCallable(() -> LoginStatus.get(context).isSsoAccountLoggedIn()
                ? LoginResultType.LOGIN_SUCCESS : LoginResultType.LOGIN_FAILED_SYSTEM_ERROR);
    }

    @Override
    public void onSsoLoginSuccess() {
        // The session came from the device account, which SsoUtil checks from now on.
        UserSession.getInstance().ssoUser.set(true);
        // 1 is the app's own account provider.
        LoginTracker.INSTANCE.trackActivity("success", "sso", 1);
    }

    /**
     * The main screen opens for a logged-in user whose session matches the device account.
     */
    @Override
    public boolean canOpenMainScreen() {
        return isUserLoggedIn() && !SsoUtil.needsAnyLogin(context);
    }

    /**
     * A user is set up once the terms of service are accepted.
     */
    @Override
    public boolean isUserSetUp() {
        Boolean accepted = UserSession.getInstance().agbAccepted.get();
        return accepted != null && accepted;
    }

    /**
     * The content shown on the start screen belongs to the installed version.
     */
    @Override
    public String getContentId() {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    @Override
    public boolean shouldShowContent(String contentId) {
        return contentId != null && !contentId.equals(preferences().getString(KEY_CONTENT_SHOWN, null));
    }

    @Override
    public void markContentShown(String contentId) {
        preferences().edit().putString(KEY_CONTENT_SHOWN, contentId).apply();
    }

    @Override
    public boolean shouldShowAccountButton() {
        return !isUserLoggedIn();
    }

    @Override
    public boolean shouldShowShareInformation() {
        return LoginConfigLookup.getLoginConfig2(context).isMarketingEnabled();
    }

    /**
     * A device account to log in with can't be read without the accounts permission.
     */
    @Override
    public boolean shouldShowPermissionError() {
        return isSsoAvailable() && isSsoLoginEnabled()
                && ContextCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED;
    }

    private SharedPreferences preferences() {
        return context.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
