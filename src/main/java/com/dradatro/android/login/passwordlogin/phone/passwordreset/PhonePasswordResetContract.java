/*
 * Declares the parts of the phone password-reset screen: a model that checks input and performs
 * the code request and the reset as RxJava Completables, an abstract presenter that takes the
 * screen's user actions, and the View the presenter drives.
 */
package com.dradatro.android.login.passwordlogin.phone.passwordreset;

import app.core.BasePresenter;
import app.core.Marker;
import io.reactivex.Completable;

public interface PhonePasswordResetContract {
    interface PhonePasswordResetModel {
        boolean isPhoneValid(String phoneNumber);

        /**
         * A Completable signals only completion or an error and carries no value, so the caller
         * learns just whether the request finished.
         */
        Completable requestCode(String phoneNumberE164);

        boolean canResend();

        Completable resetPassword(String code, String newPassword, String newPasswordConfirmation);

        boolean isPasswordValid(String newPassword);
    }

    abstract class PhonePasswordResetPresenter extends BasePresenter<View> {
        public PhonePasswordResetPresenter() {
            // Passes View.class to BasePresenter, giving it the View type as a runtime Class
            // object.
            super(View.class);
        }

        public abstract void requestCode(String phoneNumber);

        public abstract void submitCode(String code);

        public abstract void submitNewPassword(String newPassword, String newPasswordConfirmation);

        public abstract void onBackPressed();
    }

    interface View extends Marker {
        final class Singleton {
            static final Singleton instance = new Singleton();
            private Singleton() {}
        }
        /**
         * As an interface field it is implicitly public static final, so every View implementation
         * shares the one Singleton instance, the only one the private constructor allows.
         */
        Singleton singleton = Singleton.instance;

        void showCodeSent();
        void showCodeEntry();
        void showPasswordEntry();
        void showProgress();
        void hideProgress();
        void showResult(boolean success, String title, String content);
        void showLoginScreen();
        void setButtonEnabled(boolean enabled);
        void showError(String message);
        void clearInputs();
        void setProgressVisible(boolean visible);
    }
}
