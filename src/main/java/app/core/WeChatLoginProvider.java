/*
 * Drives login through WeChat as a chain of callbacks. startWeChatLogin requests an auth code, the
 * code is exchanged for an access token, and the token fetches the user's profile.
 * onUserInfoLoaded then turns that profile into a WeChatUser and checks whether the account
 * exists. Each connection or provider error along the chain emits LOGIN_ERROR_PROVIDER_CONNECTION
 * on the status subject. The open id, access token and WeChatUser live in fields between steps,
 * can be saved to and restored from a Bundle, and feed proceedWithLogin, whose request reports
 * back to loginListener.
 */
package app.core;

import kotlin.jvm.functions.Function2;
import app.core.UserSession.Property;

import io.reactivex.subjects.Subject;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.functions.Function1;
import kotlin.Unit;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.login.registration.RegistrationData;
import com.dradatro.android.user.UserHelper;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;

/**
 * Handles the WeChat authentication flow.
 */
public final class WeChatLoginProvider extends AuthFlowHandler {

    public static final class Companion {
        private Companion() {
        }

        public Companion(DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Client for the WeChat SDK calls; it is registered at the start of each login and disposed
     * once the profile is loaded or the session is cleared.
     */
    private final WeChatLogin weChatClient;
    private final String providerName;
    /**
     * openId and accessToken are set together when the token arrives and are later sent with the
     * login request.
     */
    private String openId;
    private String accessToken;
    /**
     * Stays null until the profile is loaded, registration data arrives or state is restored, and
     * several steps branch on whether it is set.
     */
    private WeChatUser weChatUser;
    private final ProviderLoginListener loginListener;

    public static final Companion Companion = new Companion(null);

    /**
     * Creates a new WeChat login provider.
     *
     * @param context The context.
     * @param statusSubject An event subject which forwards login status updates.
     * @param userProfileFactory The user data handed to the base handler.
     */
    public WeChatLoginProvider(Context context, Subject<LoginStatus> statusSubject, UserData userProfileFactory) {
        super(context, statusSubject, userProfileFactory, 7);
        this.weChatClient = new WeChatLogin(context);
        this.providerName = "WeChat";
        this.loginListener = new ProviderLoginListener(LoginProviders.LoginProvider.WeChat, context) {
            @Override
            public void onUserDataReceived(LoginV2Response response) {
                // Copies the server's user into the shared UserSession and stores it through
                // UserHelper; each getMe result must be non-null or the check fails.
                UserSession session = UserSession.getInstance();
                Property<Long> userId = session.userId;
                UserData user = response.getMe();
                Preconditions.checkExpressionValueIsNotNull(user, "response.me");
                userId.update(Long.valueOf(user.getId().intValue()));
                Property<String> emailSet = session.email;
                UserData user2 = response.getMe();
                Preconditions.checkExpressionValueIsNotNull(user2, "response.me");
                emailSet.update(user2.getEmail());
                new UserHelper().saveUserData(RtApplication.getInstance(), response.getMe());
                // The avatar is only taken from the server when the session has none yet, so an
                // avatar stored earlier from the WeChat profile is kept.
                if (StringUtils.isNullOrEmpty(UserSession.getInstance().avatarUrl.get())) {
                    Property<String> avatarUrl = session.avatarUrl;
                    UserData user3 = response.getMe();
                    Preconditions.checkExpressionValueIsNotNull(user3, "response.me");
                    avatarUrl.update(user3.getAvatarUrl());
                }
                // This path marks the session user as new, whereas onUserInfoLoaded sets the same
                // flag to false.
                session.newUser.update(true);
                Property<String> gender = session.gender;
                UserData user4 = response.getMe();
                Preconditions.checkExpressionValueIsNotNull(user4, "response.me");
                gender.update(user4.getGender());
                Calendar birthdayCalendar = Calendar.getInstance();
                Preconditions.checkExpressionValueIsNotNull(birthdayCalendar, "c");
                UserData user5 = response.getMe();
                Preconditions.checkExpressionValueIsNotNull(user5, "response.me");
                // The server user must carry a birthday; its milliseconds are turned into a
                // Calendar in the default time zone.
                Long birthday = user5.getBirthday();
                Preconditions.checkExpressionValueIsNotNull(birthday, "response.me.birthday");
                birthdayCalendar.setTimeInMillis(birthday.longValue());
                session.birthday.update(birthdayCalendar);
            }

            @Override
            public void onLoginSucceeded(boolean b) {
                WeChatLoginProvider.forwardLoginResult(WeChatLoginProvider.this, b);
            }

            @Override
            public void onLoginFailed(int statusCode, int responseCode, int errorCode, LoginV2Response response) {
                // The error is forwarded with the e-mail held by the WeChat user, not one from the
                // response; a missing user or e-mail is forwarded as an empty e-mail.
                WeChatUser user = WeChatLoginProvider.getWeChatUser(WeChatLoginProvider.this);
                String email = user != null ? user.getEmail() : null;
                if (email == null) {
                    email = "";
                }
                WeChatLoginProvider.forwardLoginError(WeChatLoginProvider.this, errorCode, email);
            }
        };
    }

    /**
     * Restores the WeChat session state from the bundle.
     */
    public void restoreState(Bundle state) {
        Preconditions.checkParameterIsNotNull(state, "state");
        // Keys must match those written by saveState; a key absent from the bundle leaves the
        // matching field null.
        this.openId = state.getString("openId");
        this.accessToken = state.getString("accessToken");
        this.weChatUser = (WeChatUser) state.getSerializable("weChatUser");
    }

    /**
     * Stores the WeChat session state in the bundle.
     */
    public void saveState(Bundle bundle) {
        // A null bundle is ignored, so nothing is saved.
        if (bundle != null) {
            bundle.putString("openId", this.openId);
            bundle.putString("accessToken", this.accessToken);
            bundle.putSerializable("weChatUser", (Serializable) this.weChatUser);
        }
    }

    /**
     * Disposes the WeChat client.
     */
    public final void clearSession() {
        this.weChatClient.dispose();
    }

    // A successful attempt without an e-mail asks for the missing registration data first.
    @Override
    public void trackAttempt(boolean successful) {
        super.trackAttempt(successful);
        if (successful && TextUtils.isEmpty((this.weChatUser != null) ? this.weChatUser.getEmail() : null)) {
            WeChatUser user = this.weChatUser;
            // When no WeChatUser is held, a successful attempt without an e-mail emits nothing and
            // does not go on to login.
            if (user != null) {
                // The registration data carries the open id, access token and avatar, so
                // fromRegistration can rebuild the user from the answer.
                RegistrationData registrationData = new RegistrationData(user.getEmail(), (String) null, user.getFirstName(), user.getLastName(), Long.valueOf(user.getBirthDateMs()), user.getGender(), 7, (String) null);
                registrationData.setAvatarUrl(user.getAvatarUrl());
                registrationData.setOpenId(user.getOpenId());
                registrationData.setAccessToken(user.getAccessToken());
                this.eventRelay.onNext(new LoginStatus(LoginStatus.LoginStatusType.REGISTRATION_MISSING_USER_DATA, registrationData));
            }
            return;
        }
        // Failed attempts, and attempts whose user already has an e-mail, go straight to the login
        // request as a non-first login, which skips the terms check.
        proceedWithLogin(false);
    }

    @Override
    public void onRegistrationData(RegistrationData registrationData) {
        Preconditions.checkParameterIsNotNull(registrationData, "registrationData");
        super.onRegistrationData(registrationData);
        WeChatUser user = this.weChatUser;
        if (user != null) {
            // The registration answer overwrites the held user's names, gender, birthday and
            // e-mail, with the registration username taken as the e-mail.
            user.setFirstName(registrationData.getFirstName());
            user.setLastName(registrationData.getLastName());
            user.setGender(registrationData.getGender());
            Long birthdateMs = registrationData.getBirthday();
            Preconditions.checkExpressionValueIsNotNull(birthdateMs, "registrationData.birthdateMs");
            user.setBirthDateMs(birthdateMs.longValue());
            user.setEmail(registrationData.getUsername());
        }
        if (this.weChatUser == null) {
            // Without a held user, one is built from the registration data, so its open id and
            // token come from what trackAttempt put there.
            this.weChatUser = fromRegistration(registrationData);
        }
        // Passing true makes proceedWithLogin demand accepted terms before logging in.
        proceedWithLogin(true);
    }

    /**
     * This triggers the actual authentication of a WeChat user.
     */
    public final void startWeChatLogin() {
        // Without connectivity this method does nothing and emits no status.
        if (checkInternet(this.context)) {
            this.weChatClient.registerApp();
            // The first callback receives the auth code and starts the token exchange; the second
            // receives an error code and reports a provider connection error.
            this.weChatClient.requestAuth((Function1) new Function1() {

                public Object invoke(Object p1) {
                    invoke((String) p1);
                    return Unit.INSTANCE;
                }

                public final void invoke(String it) {
                    Preconditions.checkParameterIsNotNull(it, "it");
                    WeChatLoginProvider.forwardAuthCode(WeChatLoginProvider.this, it);
                }
            }, (Function1) new Function1() {

                public Object invoke(Object o) {
                    invoke(((Number) o).intValue());
                    return Unit.INSTANCE;
                }

                public final void invoke(int it) {
                    WeChatLoginProvider.getStatusSubject(WeChatLoginProvider.this).onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
                }
            });
        }
    }

    public final boolean hasSession() {
        // The result comes from whether the WeChat app is installed, not from any stored open id
        // or token.
        return this.weChatClient.isWeChatInstalled();
    }

    private final void proceedWithLogin(boolean firstLogin) {
        // A first login waits for the terms: if they are not accepted, requireTermsOfService is
        // called and no request is sent.
        if (!firstLogin || isTermsAccepted()) {
            String openId = this.openId;
            String accessToken = this.accessToken;
            // The new-user flag is read as last set: false after the profile loaded, or true after
            // a server user was received.
            Boolean newUser = UserSession.getInstance().newUser.get();
            WeChatUser user = this.weChatUser;
            String firstName = user != null ? user.getFirstName() : null;
            WeChatUser user2 = this.weChatUser;
            String lastName = user2 != null ? user2.getLastName() : null;
            WeChatUser user3 = this.weChatUser;
            // The request carries open id, token, formatted birthday, new-user flag, names and
            // e-mail, and its outcome reaches loginListener.
            LoginProviders.login(LoginProviders.LoginProvider.WeChat, LoginRequestFactory.create(this.context, openId, accessToken, formatBirthday(user3 != null ? Long.valueOf(user3.getBirthDateMs()) : null), newUser, firstName, lastName, user3 != null ? user3.getEmail() : null), this.loginListener);
            return;
        }
        requireTermsOfService();
    }

    @SuppressLint({"SimpleDateFormat"})
    private final String formatBirthday(Long birthdateMs) {
        Calendar c = Calendar.getInstance();
        Preconditions.checkExpressionValueIsNotNull(c, "c");
        if (birthdateMs == null) {
            Preconditions.throwNpe();
        }
        c.setTimeInMillis(birthdateMs.longValue());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(c.getTime());
    }

    private final void requestAccessToken(String authCode) {
        Logger.d(this.providerName, "WeChat auth was successful");
        // Three outcomes: a token continues to fetchUserInfo, while an error code with a message
        // and a thrown exception each log and report a provider connection error.
        this.weChatClient.fetchAccessToken(authCode, (Function1) new Function1() {

            public Object invoke(Object p1) {
                invoke((WeChatAccessToken) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(WeChatAccessToken it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                WeChatLoginProvider.forwardAccessToken(WeChatLoginProvider.this, it);
            }
        }, (Function2) new Function2() {

            public Object invoke(Object p1, Object p2) {
                invoke(((Number) p1).intValue(), (String) p2);
                return Unit.INSTANCE;
            }

            public final void invoke(int errorCode, String message) {
                Preconditions.checkParameterIsNotNull(message, "message");
                Logger.d(WeChatLoginProvider.getProviderName(WeChatLoginProvider.this), "Access token error = " + errorCode + " caused by " + message);
                WeChatLoginProvider.getStatusSubject(WeChatLoginProvider.this).onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        }, (Function1) new Function1() {

            public Object invoke(Object p1) {
                invoke((Throwable) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                Logger.d(WeChatLoginProvider.getProviderName(WeChatLoginProvider.this), "Access token error caused by " + it.getMessage());
                WeChatLoginProvider.getStatusSubject(WeChatLoginProvider.this).onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        });
    }

    private final void fetchUserInfo(WeChatAccessToken accessToken) {
        // The id and token are stored before the profile request so proceedWithLogin and saveState
        // can use them later.
        this.openId = accessToken.getOpenId();
        this.accessToken = accessToken.getAccessToken();
        Logger.d(this.providerName, "Access token received successfully");
        // Same three-way callback pattern as the token request: a profile continues to
        // onUserInfoLoaded, and either kind of error reports a provider connection error.
        this.weChatClient.fetchUserInfo(accessToken.getAccessToken(), accessToken.getOpenId(), (Function1) new Function1() {

            public Object invoke(Object p1) {
                invoke((UserInfoResponse) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(UserInfoResponse it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                WeChatLoginProvider.forwardUserInfo(WeChatLoginProvider.this, it);
            }
        }, (Function2) new Function2() {

            public Object invoke(Object p1, Object p2) {
                invoke(((Number) p1).intValue(), (String) p2);
                return Unit.INSTANCE;
            }

            public final void invoke(int errorCode, String message) {
                Preconditions.checkParameterIsNotNull(message, "message");
                Logger.d(WeChatLoginProvider.getProviderName(WeChatLoginProvider.this), "User info error = " + errorCode + " caused by " + message);
                WeChatLoginProvider.getStatusSubject(WeChatLoginProvider.this).onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        }, (Function1) new Function1() {

            public Object invoke(Object p1) {
                invoke((Throwable) p1);
                return Unit.INSTANCE;
            }

            public final void invoke(Throwable it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                Logger.d(WeChatLoginProvider.getProviderName(WeChatLoginProvider.this), "User info error caused by " + it.getMessage());
                WeChatLoginProvider.getStatusSubject(WeChatLoginProvider.this).onNext(new LoginStatus(LoginStatus.LoginStatusType.LOGIN_ERROR_PROVIDER_CONNECTION));
            }
        });
    }

    private final void onUserInfoLoaded(UserInfoResponse response) {
        // The profile replaces any held user, and the client is disposed because the chain makes
        // no further WeChat calls after this point.
        this.weChatUser = toWeChatUser(response);
        this.weChatClient.dispose();
        UserSession.getInstance().newUser.update(false);
        WeChatUser user = this.weChatUser;
        // The session avatar is only updated when the profile has a non-empty avatar URL, so an
        // empty one leaves the stored avatar untouched.
        if (!TextUtils.isEmpty(user != null ? user.getAvatarUrl() : null)) {
            Property<String> avatarUrl = UserSession.getInstance().avatarUrl;
            WeChatUser currentUser = this.weChatUser;
            String avatar = String.valueOf(currentUser != null ? currentUser.getAvatarUrl() : null);
            avatarUrl.update(avatar);
        }
        // The existence check is made by open id alone, with a null e-mail and a zero value.
        checkUserExists((String) null, 0L, response.getOpenId());
    }

    public final WeChatUser toWeChatUser(UserInfoResponse userInfo) {
        // WeChat reports 1 for male and 2 for female
        String gender;
        // A gender of 0 or any value other than 1 and 2 becomes null, e.g. 2 maps to "f".
        switch (userInfo.getGender()) {
            case 1:
                gender = "m";
                break;
            case 2:
                gender = "f";
                break;
            default:
                gender = null;
                break;
        }
        // Mask 58 sets bits 2, 8, 16 and 32, so access token, last name, e-mail and birthday take
        // their defaults; only open id, first name, avatar and gender come from the profile.
        return new WeChatUser(userInfo.getOpenId(), (String) null, userInfo.getFirstName(), (String) null, (String) null, 0L, userInfo.getAvatarUrl(), gender, 58, (DefaultConstructorMarker) null);
    }

    public final WeChatUser fromRegistration(RegistrationData registrationData) {
        String openId = registrationData.getOpenId();
        String accessToken = registrationData.getAccessToken();
        String firstName = registrationData.getFirstName();
        String lastName = registrationData.getLastName();
        String email = registrationData.getUsername();
        Long birthdateMs = registrationData.getBirthday();
        Preconditions.checkExpressionValueIsNotNull(birthdateMs, "birthdateMs");
        // Unlike toWeChatUser, every field is copied from the registration data, and its birthday
        // must not be null.
        return new WeChatUser(openId, accessToken, firstName, lastName, email, birthdateMs.longValue(), registrationData.getAvatarUrl(), registrationData.getGender());
    }

    /**
     * These static accessors and forward helpers give the anonymous callbacks access to private
     * fields and methods of the provider.
     */
    public static final WeChatUser getWeChatUser(WeChatLoginProvider $this) {
        return $this.weChatUser;
    }

    public static final String getProviderName(WeChatLoginProvider $this) {
        return $this.providerName;
    }

    public static final Subject getStatusSubject(WeChatLoginProvider $this) {
        return $this.eventRelay;
    }

    public static final void forwardAccessToken(WeChatLoginProvider $this, WeChatAccessToken token) {
        $this.fetchUserInfo(token);
    }

    public static final void forwardAuthCode(WeChatLoginProvider $this, String code) {
        $this.requestAccessToken(code);
    }

    public static final void forwardUserInfo(WeChatLoginProvider $this, UserInfoResponse response) {
        $this.onUserInfoLoaded(response);
    }

    public static final void forwardLoginError(WeChatLoginProvider $this, int errorCode, String email) {
        $this.handleError(errorCode, email);
    }

    public static final void forwardLoginResult(WeChatLoginProvider $this, boolean success) {
        $this.handleSuccess(success);
    }
}
