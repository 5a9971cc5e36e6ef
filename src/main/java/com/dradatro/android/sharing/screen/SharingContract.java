/*
 * Defines the sharing screen's contract: the commands a presenter can send its view (progress,
 * success, error, close, dialog), and an abstract presenter that supplies a menu resource and
 * handles share clicks and back presses.
 */
package com.dradatro.android.sharing.screen;

import androidx.annotation.MenuRes;

import app.core.BasePresenter;
import app.core.Marker;
import lib.DialogRequest;

public interface SharingContract {

    interface View extends Marker {
        void showProgress();

        void showSuccess();

        void showError();

        void close();

        void showDialog(DialogRequest<?> dialogRequest);
    }

    abstract class Presenter extends BasePresenter<View> {

        public Presenter() {
            // Passes View.class to BasePresenter's constructor.
            super(View.class);
        }

        @MenuRes
        public abstract int getMenuRes();

        public abstract void onShareClick();

        public abstract void onBackPressed();
    }
}
