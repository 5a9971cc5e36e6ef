/*
 * Groups the password-login screen's types. It holds an abstract presenter bound to View and an
 * interactor for validation, connectivity, user lookup, session and login. It also holds a
 * listener for login outcomes and the View the presenter drives. Because the dispatching proxy
 * implements the same View, a presenter can drive it in place of a real screen.
 */
package com.dradatro.android.login.passwordlogin;

import app.core.BasePresenter;
import o.BaseView;
import o.Session;
import o.UserCheckResult;
import o.UserProfile;
import o.u455u26a;
import o.u4bf;

public interface PasswordLoginContract {

    public static abstract class LoginPresenter extends BasePresenter<View> {
        public abstract boolean isLoginEnabled();

        public abstract void onEmailChanged(String email);

        public abstract void onLoginClicked();

        public abstract void submit(String text, boolean flag);

        public LoginPresenter() {
            // Passes View.class to BasePresenter, tying every subclass to this screen's View type.
            super(View.class);
        }
    }

    /**
     * Email and password validity are separate boolean checks, so a caller can validate each field
     * before calling login.
     */
    public interface LoginInteractor {
        UserCheckResult checkUser(String email);

        u455u26a<Session> getSession();

        boolean isOnline();

        boolean isValidEmail(String email);

        boolean isValidPassword(String password);

        u4bf<UserProfile> loadUserProfile(String email);

        void login(String email, String password);
    }

    public interface LoginListener {
        void onEmailError(String message);

        void onLoginError(String title, String message);

        void onLoginSuccess();
    }

    public interface View extends BaseView {
        /**
         * Exposes NoOpView's single instance; NoOpView has a private constructor and no members of
         * its own.
         */
        public static final NoOpView NO_OP_VIEW = NoOpView.INSTANCE;

        public static final class NoOpView {
            static final NoOpView INSTANCE = new NoOpView();

            private NoOpView() {
            }
        }

        void fillCredentials(String email, String password);

        void finishScreen();

        void hideLoading();

        void navigateBack();

        void navigateToSignUp();

        void setEmail(String email);

        void setLoginEnabled(boolean enabled);

        void showForgotPassword();

        void showGenericError();

        void showInvalidCredentials();

        void showLoading();

        void showLoginSuccess();

        void showNoInternet();

        void showPasswordError();

        void showPasswordHint();

        void showPasswordReset();

        void showRetry();

        void showServerError();

        void showTermsDialog();

        void showUserNotFound();
    }
}
