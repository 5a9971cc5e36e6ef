/*
 * Base for login and registration flows that report every outcome as a LoginStatus pushed onto the
 * shared eventRelay subject, tagged with requestId in every case except NO_INTERNET. Subclasses
 * call checkInternet before network work, checkUserExists to ask the server about an email or
 * Facebook account, and then handleSuccess or handleError, each of which also feeds the login
 * trackers. Optional preset user data supplies birthday and gender, and terms acceptance is read
 * from the current UserSession.
 */
package app.core;

import io.reactivex.subjects.Subject;

import android.content.Context;
import android.support.annotation.NonNull;

import at.dradatro.server.comm.resources.data.auth.CheckUserExistResponse;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.login.registration.RegistrationData;

public abstract class AuthFlowHandler {
    protected final Context context;
    protected Subject<LoginStatus> eventRelay;
    /**
     * May be null; getBirthday and getGender then return null instead of reading it.
     */
    private final UserData userData;
    protected int requestId;

    public AuthFlowHandler(Context context, Subject<LoginStatus> eventRelay, UserData userData, int requestId) {
        this.context = context;
        this.eventRelay = eventRelay;
        this.userData = userData;
        this.requestId = requestId;
    }

    public void trackAttempt(boolean isRegistration) {
        logAttempt(isRegistration, this.requestId);
    }

    /**
     * Empty hook: subclasses that take registration form data override it, and the base class does
     * nothing with the data.
     */
    public void onRegistrationData(@NonNull RegistrationData data) {
    }

    /**
     * Asynchronous: the result arrives later through the listener as USER_EXISTS, USER_NOT_EXISTS
     * or, on any error, LOGIN_FAILED.
     */
    protected void checkUserExists(String email, long facebookId, String accessToken) {

        LoginProviders.checkUserExist(
                RequestFactory.checkUserExistRequest(
                        email,
                        facebookId,
                        accessToken
                ),
                new LoginResultListener() {
                    @Override
                    public void onError(int statusCodes, Exception throwable, String responseBody) {
                        // The status code and response body are ignored here, unlike in
                        // handleError, which branches on them.
                        eventRelay.onNext(new LoginStatus(
                                LoginStatus.LoginStatusType.LOGIN_FAILED,
                                requestId
                        ));
                    }

                    @Override
                    public void onSuccess(int statusCodes, Object data) {
                        CheckUserExistResponse response = (CheckUserExistResponse) data;
                        // Only an explicit true counts as existing; a null response, a null flag
                        // or false all give USER_NOT_EXISTS.
                        if (response != null && response.getExists() != null && response.getExists()){
                            eventRelay.onNext(new LoginStatus(
                                    LoginStatus.LoginStatusType.USER_EXISTS,
                                    requestId
                            ));
                        }
                        else{
                            eventRelay.onNext(new LoginStatus(
                                    LoginStatus.LoginStatusType.USER_NOT_EXISTS,
                                    requestId
                            ));
                        }
                    }
                });
    }

    /**
     * Returns false after publishing NO_INTERNET, so callers should stop their request; this
     * status carries no requestId.
     */
    protected boolean checkInternet(Context context) {
        if (!ConnectivityHelper.isNetworkAvailable(context)) {
            eventRelay
                    .onNext(new LoginStatus(
                            LoginStatus.LoginStatusType.NO_INTERNET)
                    );
            return false;
        }
        return true;
    }

    protected void handleError(int statusCodes, String content) {
        LoginEventTracker.trackLoginError(statusCodes, this.requestId);

        // Every code is tracked before the switch. Example: 403 records a conflicting-user event
        // and passes the response body along in the status, 401 gives LOGIN_ERROR_UNAUTHORIZED,
        // and any other code, such as 500, gives LOGIN_FAILED.
        switch (statusCodes) {
            case 401:
                eventRelay.onNext(new LoginStatus(
                        LoginStatus.LoginStatusType.LOGIN_ERROR_UNAUTHORIZED,
                        this.requestId
                ));
                break;
            case 403:
                LoginEventTracker.trackConflictingUser(this.requestId);
                eventRelay.onNext(new LoginStatus(
                        LoginStatus.LoginStatusType.LOGIN_ERROR_CONFLICTING_USER,
                        this.requestId,
                        content
                ));
                break;
            default:
                eventRelay.onNext(new LoginStatus(
                        LoginStatus.LoginStatusType.LOGIN_FAILED,
                        this.requestId
                ));
                break;
        }
    }

    protected void handleSuccess(boolean isRegistration) {
        LoginEventTracker.trackLoginSuccess(this.requestId, false, isRegistration);
        if (isRegistration) {
            // The registration status carries the user id read from UserSession at this moment, so
            // the session must already hold the new user.
            eventRelay.onNext(new LoginStatus(
                    LoginStatus.LoginStatusType.REGISTRATION_SUCCESS,
                    this.requestId,
                    UserSession.get().userId.get()
            ));
        } else {
            eventRelay.onNext(new LoginStatus(
                    LoginStatus.LoginStatusType.LOGIN_SUCCESS,
                    this.requestId)
            );
        }
        // Success is logged under "registration" or "login" after the status has been sent.
        String identity = isRegistration ? "registration" : "login";
        LoginTracker.INSTANCE.trackActivity("success",
                identity,
                this.requestId
        );
    }

    protected Long getBirthday() {
        if (this.userData != null) {
            return this.userData.getBirthday();
        }
        return null;
    }

    protected String getGender() {
        if (this.userData != null) {
            return this.userData.getGender();
        }
        return null;
    }

    protected boolean isTermsAccepted() {
        return UserSession.get().agbAccepted.get().booleanValue();
    }

    protected void requireTermsOfService() {
        eventRelay.onNext(new LoginStatus(LoginStatus.LoginStatusType.NEED_TO_ACCEPT_TERMS_OF_SERVICE, this.requestId));
    }

    /**
     * Login attempts are always logged; a registration attempt is logged only while the session
     * shows the terms as not yet accepted.
     */
    private void logAttempt(boolean isRegistration, int requestId) {
        if (isRegistration) {
            if (!isTermsAccepted()) {
                LoginTracker.INSTANCE.trackActivity("attempt", "registration", requestId);
            }
            return;
        }
        LoginTracker.INSTANCE.trackActivity("attempt", "login", requestId);
    }
}
