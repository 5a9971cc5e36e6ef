/*
 * Drives the email form between login mode and forgot-password mode, with the loggingIn flag as
 * the only mode state; true means the form is in forgot-password mode. User input goes through
 * validateAndLogin to LoginModel. The model's results come back through the subscription made in
 * the constructor, delivered on the Android main thread to handleLoginResult, which updates the
 * View. destroy disposes that subscription, and after that no further results reach the view.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import com.dradatro.android.me.lite.R;

import io.reactivex.schedulers.Schedulers;

public class LoginPresenter extends BasePresenter<LoginPresenter.View> {

    /**
     * The email form as this presenter drives it (EmailLoginFragment).
     */
    public interface View extends Marker {
        void hideErrors();

        void showEmailError();

        void showLoginForm();

        void showForgotPasswordForm();

        void requestEmailFocus();

        void showErrorDialog(int title, int message);

        void showMessage(int message);

        void showProgress();

        void hideProgress();

        void hideKeyboard();

        void showLoginSuccess();

        void finishLogin();
    }

    private final LoginModel model;
    private boolean loggingIn;

    /**
     * Holds the one result subscription so that destroy can release it.
     */
    CompositeDisposable subscriptions;

    public LoginPresenter(LoginModel model) {
        super(View.class);
        this.model = model;
        subscriptions = new CompositeDisposable();
        subscriptions.add(model.getResultObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new LoginResultCallback(this)));
    }

    @Override
    public void destroy() {
        subscriptions.dispose();
    }

    public void validateAndLogin(String email, String password) {
        boolean emailValid = model.isValidEmail(email);
        boolean nonEmptyPassword = model.isNonEmpty(password);

        // Old errors are cleared before the new validation shows any.
        view().hideErrors();
        if (loggingIn) {
            trackForgotPassword(false);
            if (emailValid) { // reset password
                submitPasswordReset(email);
            } else {
                showEmailError(email, true);
            }
        } else { //login
            trackLogin(false);
            if (!emailValid || !nonEmptyPassword) {
                if (!emailValid) {
                    showEmailError(email, false);
                } else if (!nonEmptyPassword) {
                    showPasswordError();
                }
                if (password == null || password.isEmpty()) {
                    model.trackEvent("login_password_empty");
                }
            } else {
                loginWithCredentials(email, password);
            }
        }
    }

    /**
     * Entering forgot-password mode also stops onResumed from moving focus to the email field.
     */
    public void showForgotPassword() {
        loggingIn = true;
        model.onForgotPasswordClicked();
        view().showForgotPasswordForm();
    }

    public void onResumed() {
        if (!loggingIn) {
            view().requestEmailFocus();
        }
    }

    public void onLoginRequested(String email, String password) {
        validateAndLogin(email, password);
    }

    /**
     * Returns true to consume back while in forgot-password mode, switching back to login;
     * otherwise it returns false so the caller handles back.
     */
    public boolean handleBackPressed() {
        if (loggingIn) {
            view().showLoginForm();
            loggingIn = false;
            return true;
        }
        return false;
    }

    private void showPasswordError() {
        view().showErrorDialog(R.string.login_error_credentials_title, R.string.login_error_credentials_message);
    }

    /**
     * Hides the keyboard and shows progress before the request, so the result handler has progress
     * to hide.
     */
    private void loginWithCredentials(String email, String password) {
        view().hideKeyboard();
        view().showProgress();
        login(email, password);
    }

    private void showEmailError(String email, boolean forgotPassword) {
        view().showEmailError();
        // Null and empty emails are tracked as empty and anything else as invalid, with a
        // forgot_password_ or login_ prefix depending on the mode.
        if (email == null || email.isEmpty()) {
            model.trackEvent(forgotPassword ? "forgot_password_email_empty" : "login_email_empty");
        } else {
            model.trackEvent(forgotPassword ? "forgot_password_email_invalid" : "login_email_invalid");
        }
    }

    private void submitPasswordReset(String email) {
        view().hideKeyboard();
        view().showProgress();
        requestPasswordReset(email);
    }

    private void trackLogin(boolean successful) {
        model.trackAttempt(successful ? "success" : "attempt", "login");
    }

    private void trackForgotPassword(boolean successful) {
        model.trackAttempt(successful ? "success" : "attempt", "forgot_password");
    }

    private void login(String email, String password) {
        model.loginWithEmail(email, password);
    }

    private void requestPasswordReset(String email) {
        model.resetPassword(email);
    }

    /**
     * Every listed branch that ends a request hides progress, except LOGIN_SUCCESS, which finishes
     * the login instead.
     */
    private void handleLoginResult(EmailLoginEvent result) {
        switch (result.getType()) {
            case NO_INTERNET:
                view().hideProgress();
                view().showErrorDialog(R.string.no_internet_title, R.string.no_internet_message);
                break;
            case LOGIN_SUCCESS:
                onLoginSuccess();
                break;
            case LOGIN_FAILED_INVALID_CREDENTIALS:
                showWrongCredentials();
                break;
            case LOGIN_FAILED_SYSTEM_ERROR:
                view().hideProgress();
                view().showErrorDialog(R.string.login_error_title, R.string.login_error_message);
                break;
            case RESET_PASSWORD_SUCCESS:
                trackForgotPassword(true);
                // Success and failure both show the reset confirmation and return to login mode;
                // only success is tracked.
                resetForm();
                break;
            case RESET_PASSWORD_FAILURE:
                resetForm();
                break;
        }
    }

    private void showWrongCredentials() {
        view().hideProgress();
        view().showErrorDialog(R.string.login_error_credentials_title, R.string.login_error_credentials_message);
        model.trackEvent("login_wrong_credentials");
    }

    private void resetForm() {
        view().hideProgress();
        view().showMessage(R.string.forgot_password_confirmation);
        loggingIn = false;
        view().showLoginForm();
    }

    private void onLoginSuccess() {
        trackLogin(true);
        view().showLoginSuccess();
        view().finishLogin();
    }

    /**
     * Lets LoginResultCallback reach the private handleLoginResult.
     */
    static void access$4100(LoginPresenter presenter, EmailLoginEvent result) {
        presenter.handleLoginResult(result);
    }
}
