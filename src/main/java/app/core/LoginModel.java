/*
 * Performs email login and password reset for the presenter and reports each outcome as an
 * EmailLoginEvent on one subject instead of through return values. Each public action first checks
 * connectivity and emits NO_INTERNET when offline. Otherwise it starts the request through
 * LoginProviders, and the request's listener later maps the server reply to a success or failure
 * event. Tracking calls run alongside these flows and never change the events that are emitted.
 */
package app.core;

import io.reactivex.subjects.Subject;

import android.app.Application;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;

import com.dradatro.android.appcontextprovider.RtApplication;

import io.reactivex.Observable;
import io.reactivex.subjects.PublishSubject;
import org.greenrobot.eventbus.EventBus;

public class LoginModel {

    private Application application;
    private Subject<EmailLoginEvent> resultSubject;

    public LoginModel() {
        application = RtApplication
                .getInstance();
        // toSerialized makes emissions from different threads arrive one at a time. Being a
        // PublishSubject, it keeps no past events, so subscribers receive only events emitted
        // after they subscribe.
        resultSubject = PublishSubject.<EmailLoginEvent>create().toSerialized();
    }

    public boolean isNonEmpty(CharSequence text) {
        return text != null && text.length() > 0;
    }

    public boolean isValidEmail(CharSequence email) {
        return InputValidator.isValidEmail(email);
    }

    public Observable<EmailLoginEvent> getResultObservable() {
        // hide returns a plain Observable, so callers cannot cast it back and emit events
        // themselves.
        return resultSubject.hide();
    }

    public void trackEvent(String eventName) {
        LoginTracker.INSTANCE.trackError(eventName);
    }

    public void trackAttempt(String attempt, String context) {
        LoginTracker.INSTANCE.trackActivity(attempt, context, 1);
    }

    public void loginWithEmail(String email, String password) {
        if (!ConnectivityHelper.isConnected(application)) {
            resultSubject.onNext(new EmailLoginEvent(EmailLoginEvent.LoginResultType.NO_INTERNET));
        } else {
            performLogin(email, password);
        }
    }

    public void resetPassword(String email) {
        if (!ConnectivityHelper.isConnected(application)) {
            resultSubject.onNext(new EmailLoginEvent(EmailLoginEvent.LoginResultType.NO_INTERNET));
        } else {
            LoginProviders.resetPassword(LoginRequestFactory.createResetPasswordRequest(email),
                    new LoginResultListener() {

                @Override
                public void onSuccess(int providerCode, Object dummy) {
                    resultSubject.onNext(new EmailLoginEvent(EmailLoginEvent.LoginResultType.RESET_PASSWORD_SUCCESS));
                }

                @Override
                public void onError(int providerCode, Exception reason, String serverErrorMsg) {
                    // Any error, whatever its provider code or reason, becomes
                    // RESET_PASSWORD_FAILURE.
                    resultSubject.onNext(new EmailLoginEvent(EmailLoginEvent.LoginResultType.RESET_PASSWORD_FAILURE));
                }
            });
        }
    }

    public void onForgotPasswordClicked() {
        // The consent event and the screen view are sent only when a tracker exists.
        if (!(TrackingProvider.getInstance().getTracker() == null)) {
            EventBus.getDefault().post(new ConsentEvent("forgot_password"));
            LoginTracker.INSTANCE.trackScreenView("forgot_password");
        }

    }

    private void refreshUserSession(int provider, boolean requiredTAndC, boolean newUser) {
        if (TrackingProvider.getInstance().getTracker() != null) {
            TrackingProvider.getInstance().getTracker().trackLogin(application, provider, requiredTAndC, null, newUser);
        }
        // The success event is tracked whether or not a tracker exists.
        LoginEventTracker.trackLoginSuccess(1, false, false);
    }

    private void performLogin(final String email, String password) {
        // The FacebookAppHolder app is logged out before every email login attempt.
        FacebookAppHolder.getFacebookApp(application).logout();

        ProviderLoginListener listener = new ProviderLoginListener(LoginProviders.LoginProvider.Dradatro,
                application) {

            @Override
            public void onUserDataReceived(LoginV2Response loginV2Response) {
                UserSession.getInstance().email.set(email);
            }

            @Override
            public void onLoginSucceeded(boolean reActivation) {
                // The provider passed on for tracking is the session's current loginType, and
                // reActivation goes into the newUser position.
                int loginType = UserSession.getInstance().loginType.get().intValue();
                refreshUserSession(loginType, false, reActivation);
                resultSubject.onNext(new EmailLoginEvent(EmailLoginEvent.LoginResultType.LOGIN_SUCCESS));
            }

            @Override
            public void onLoginFailed(int customCode, int requestType, int httpStatusCode, LoginV2Response loginV2Response) {
                LoginEventTracker.trackLoginError(httpStatusCode, 1);
                EmailLoginEvent.LoginResultType resultType;
                // Only HTTP 402 counts as wrong credentials: 402 gives
                // LOGIN_FAILED_INVALID_CREDENTIALS, while 401 or 500 give
                // LOGIN_FAILED_SYSTEM_ERROR.
                if (httpStatusCode == 402) {
                    resultType = EmailLoginEvent.LoginResultType.LOGIN_FAILED_INVALID_CREDENTIALS;
                } else {
                    resultType = EmailLoginEvent.LoginResultType.LOGIN_FAILED_SYSTEM_ERROR;
                }
                resultSubject.onNext(new EmailLoginEvent(resultType));
            }
        };
        LoginProviders.login(LoginRequestFactory.createLoginRequest(email, password), null, listener);
    }
}
