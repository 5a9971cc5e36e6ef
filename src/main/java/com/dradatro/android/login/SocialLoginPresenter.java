/*
 * Drives the sign-in choice screen. It fills the view's header from the start configuration, lists
 * the social networks from getFields and runs the Facebook sign-in as a chain of callbacks. A
 * click starts the on-device authorize. Its success asks for the user's profile, and that success
 * calls the backend login with the token, the id and the names. Each failure clears loading and
 * shows a message, except a canceled authorize, which stays silent. The loading flag spans the
 * whole chain: it blocks a second click while a sign-in runs and is replayed to a view that
 * attaches later.
 */
package com.dradatro.android.login;

import android.app.Activity;
import android.content.Context;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.common.facebook.FacebookApp;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.core.AppStartConfig;
import app.core.ConnectivityHelper;
import app.core.FacebookAppHolder;
import app.core.LoginProviders;
import app.core.Logger;
import app.core.LoginTracker;
import app.core.ProviderLoginListener;
import app.core.RequestFactory;
import app.core.SocialNetwork;
import app.core.SocialProvider;
import app.core.UserSession;

/**
 * The sign-in choice: a social network account, the email login or the registration. A social
 * login first gets the network's token on the device, then signs in at the backend with it; the
 * backend creates the user on its first sign-in.
 */
public class SocialLoginPresenter extends LoginContract.ViewBase {

    /**
     * Held as the application context, so the listeners handed to the network calls keep no
     * Activity alive through the presenter.
     */
    private final Context context;
    private final AppStartConfig config;
    /**
     * True from the first network step until the chain ends in success or failure. It is kept here
     * as well as in the view, so a view attached later gets it in onViewAttached and a repeated
     * click can be ignored.
     */
    private boolean loading;

    public SocialLoginPresenter(Context context, AppStartConfig config) {
        this.context = context.getApplicationContext();
        this.config = config;
    }

    @Override
    public void onViewAttached(LoginContract.View view) {
        super.onViewAttached(view);
        view().showHeader(config.getIconRes(), config.getBackgroundColorRes(), config.getLogoScale(),
                config.getTitleRes(), config.getSubtitleRes());
        // With no enabled network there is nothing to pick, so the empty state is shown instead of
        // the list.
        if (getFields().isEmpty()) {
            view().showEmpty();
        } else {
            view().setShown(true);
        }
        // Replays a sign-in that is still running to a view that attached during it.
        view().setLoading(loading);
        view().showContent();
    }

    /**
     * The social networks the app signs in with.
     */
    public List<SocialProvider> getFields() {
        // Builds a new list on each call. It holds Facebook only when the config enables it and is
        // empty otherwise.
        List<SocialProvider> providers = new ArrayList<>();
        if (config.isFacebookEnabled()) {
            providers.add(new SocialProvider(SocialNetwork.Type.FACEBOOK));
        }
        return providers;
    }

    public boolean isRegistrationEnabled() {
        return config.isRegistrationEnabled();
    }

    public void onLoginClicked() {
        view().showLogin();
    }

    public void onSignupClicked() {
        view().showSignup();
    }

    /**
     * Asks the network's app on the device for the user's token.
     */
    public void onSocialLoginClicked(Activity activity, SocialNetwork.Type type) {
        // A sign-in is already running, and a second click would start a parallel chain of
        // callbacks.
        if (loading) {
            return;
        }
        // Checked before loading is set, so the offline case leaves the screen enabled.
        if (!ConnectivityHelper.isConnected(context)) {
            view().showMessageRes(R.string.no_internet_title, R.string.no_internet_message);
            return;
        }
        if (type == SocialNetwork.Type.FACEBOOK) {
            // Set before authorize, so the buttons are off while the network's own login is in
            // front.
            setLoading(true);
            LoginTracker.INSTANCE.trackActivity("attempt", "facebook", LoginProviders.LoginProvider.Facebook.getCode());
            final FacebookApp facebookApp = FacebookAppHolder.getFacebookApp(context);
            facebookApp.authorize(activity, new FacebookLoginListener() {
                @Override
                public void onLoginSucceeded(final String token, long expires) {
                    // The backend request needs the account's id and names along with the token,
                    // so the profile is fetched first; loading stays on during this call.
                    facebookApp.requestMe(new FacebookApp.MeResponseListener() {
                        @Override
                        public void onSuccess(FacebookMeResponse me) {
                            // loginWith sets loading to true again, which changes nothing since it
                            // is already true.
                            loginWith(SocialNetwork.Type.FACEBOOK, token, me.getId(), me.getFirstName(), me.getLastName());
                        }

                        @Override
                        public void onError(int error) {
                            setLoading(false);
                            view().showMessageRes(R.string.login_error_title, R.string.login_error_message);
                        }
                    });
                }

                @Override
                public void onLoginFailed(boolean hasBeenCanceled, Exception e) {
                    setLoading(false);
                    // A cancel by the user only re-enables the screen; any other failure shows the
                    // generic login error.
                    if (!hasBeenCanceled) {
                        view().showMessageRes(R.string.login_error_title, R.string.login_error_message);
                    }
                }
            });
        }
    }

    /**
     * Signs in at the backend with the network's token and the user's id there.
     */
    public void loginWith(SocialNetwork.Type type, String token, String secret) {
        // No names are given, so the request body carries null first and last names.
        loginWith(type, token, secret, null, null);
    }

    private void loginWith(SocialNetwork.Type type, final String token, final String userId, final String firstName, final String lastName) {
        // Only Facebook has a backend request here; any other type returns without changing
        // loading.
        if (type != SocialNetwork.Type.FACEBOOK) {
            return;
        }
        setLoading(true);
        // The factory builds the request body from the captured values and parses the reply JSON
        // into LoginV2Response; LoginProviders runs the request with it.
        RequestFactory<Map<String, Object>, LoginV2Response> request = new RequestFactory<Map<String, Object>, LoginV2Response>() {
            @Override
            public Map<String, Object> createRequest(Object... parameters) {
                Map<String, Object> body = new HashMap<>();
                body.put("fbUserId", userId);
                body.put("accessToken", token);
                body.put("firstName", firstName);
                body.put("lastName", lastName);
                return body;
            }

            @Override
            public LoginV2Response parseResponse(String json) {
                return LoginProviders.parseJson(json, LoginV2Response.class);
            }
        };
        LoginProviders.loginWithProvider(LoginProviders.LoginProvider.Facebook, request,
                new ProviderLoginListener(LoginProviders.LoginProvider.Facebook, context) {
                    @Override
                    public void onUserDataReceived(LoginV2Response response) {
                        // LoginProviders has already taken the user into the session.
                        Logger.d("SocialLoginPresenter", "signed in with Facebook as user " + UserSession.getInstance().userId.get());
                    }

                    @Override
                    public void onLoginSucceeded(boolean newUser) {
                        LoginTracker.INSTANCE.trackActivity("success", "facebook", LoginProviders.LoginProvider.Facebook.getCode());
                        // A successful sign-in clears loading before the view is reset.
                        setLoading(false);
                        view().reset();
                    }

                    @Override
                    public void onLoginFailed(int titleId, int messageId, int httpStatusCode, LoginV2Response response) {
                        // The error key carries the HTTP status, for example facebook_403 for the
                        // conflict case below.
                        LoginTracker.INSTANCE.trackError("facebook_" + httpStatusCode);
                        setLoading(false);
                        if (httpStatusCode == 403) {
                            // A user with the account's email exists, not linked with it.
                            view().showMessageRes(R.string.login_error_conflict_title, R.string.login_error_conflict_message);
                        } else {
                            // Any other status shows the title and message resources that the
                            // listener was given.
                            view().showMessageRes(titleId, messageId);
                        }
                    }
                });
    }

    /**
     * The one place that keeps the flag, the view's progress and its enabled state in step;
     * enabled is always the inverse of loading.
     */
    private void setLoading(boolean loading) {
        this.loading = loading;
        view().setLoading(loading);
        view().setEnabled(!loading);
    }

    /**
     * Results that arrive later reach the view through the proxy, which drops them once no view is
     * attached; nothing else is held.
     */
    @Override
    public void destroy() {
        loading = false;
    }
}
