/*
 * Declares the email login View operations and an abstract presenter typed to that View;
 * EmailLoginContract$ViewViewProxy implements View by turning each call into an action.
 */
package com.dradatro.android.login.email;

import android.support.annotation.StringRes;

import app.core.BasePresenter;
import app.core.Marker;

public interface EmailLoginContract {

    interface View extends Marker {
        void showErrorRes(@StringRes int error);

        void showLogin();

        void hideSpinner();

        void showSignup();

        void isAttached();

        void showLoading();

        void reset();

        /**
         * The title resource comes before the error resource, and the proxy keeps that order.
         */
        void showTwoErrors(@StringRes int title, @StringRes int error);

        void hideLoading();

        void showPasswordError();

        void clearFields();

        void finish();
    }

    abstract class EmailLoginPresenter extends BasePresenter<View> {

        /**
         * Passes View.class to BasePresenter, as UserAdditionalInfoPresenter does.
         */
        public EmailLoginPresenter() {
            super(View.class);
        }
    }
}
