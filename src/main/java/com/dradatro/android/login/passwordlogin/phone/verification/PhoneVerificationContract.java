/*
 * Declares the parts of the phone-verification screen: a model whose code request and submission
 * each return an RxJava Single of PhoneVerificationStructure, plus boolean checks for code
 * validity and resend, an abstract presenter for the request, submit and resend actions, and the
 * View it drives.
 */
package com.dradatro.android.login.passwordlogin.phone.verification;

import com.dradatro.android.network.users.data.verification.PhoneVerificationStructure;

import app.core.BasePresenter;
import app.core.Marker;
import io.reactivex.Single;

public interface PhoneVerificationContract {
    interface VerificationModel {
        Single<PhoneVerificationStructure> requestVerificationCode(String phoneNumber);

        Single<PhoneVerificationStructure> submitVerification(String userId, String code, String phoneNumberE164);

        boolean isCodeValid(String code);

        boolean isResendAllowed();
    }

    abstract class PhoneVerificationPresenter extends BasePresenter<View> {
        public PhoneVerificationPresenter() {
            // Hands View.class to BasePresenter as the View type.
            super(View.class);
        }

        public abstract void requestCode(String phoneNumber);

        public abstract void submitCode(String code);

        public abstract void resendCode();
    }

    interface View extends Marker {
        final class Singleton {
            static final Singleton instance = new Singleton();
            private Singleton() {}
        }
        /**
         * Implicitly public static final, so all View implementations share the one Singleton
         * instance.
         */
        Singleton singleton = Singleton.instance;

        void showProgress();
        void hideProgress();
        void setButtonEnabled(boolean enabled);
        void showError(String errorMessage);
        void showInvalidCode();
        void showCodeSent();
        void showCodeEntry();
        void showResendOption();
        void showVerified();
        void hideKeyboard();
    }
}
