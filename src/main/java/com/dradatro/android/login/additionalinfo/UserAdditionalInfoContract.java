/*
 * Declares the View operations for an additional-info step, an abstract presenter typed to that
 * View, and a listener with confirm and cancel callbacks. UserAdditionalInfoContract$ViewViewProxy
 * implements View by turning each call into an action.
 */
package com.dradatro.android.login.additionalinfo;

import app.core.BasePresenter;
import app.core.Marker;

public interface UserAdditionalInfoContract {

    interface View extends Marker {
        void setButtonEnabled(boolean enabled);

        void animateIn(float value, boolean isStartValue);

        void animateOut(float value, boolean isEndValue);

        void setProgress(float value, boolean setValue);

        void setSlider(float value, boolean setValue);

        void setLoading(boolean isLoading);

        void showContent();

        void showError(String message);

        void hideKeyboard();

        void showDialog();
    }

    /**
     * Subclasses must implement every lifecycle and slider or progress callback declared here.
     */
    abstract class UserAdditionalInfoPresenter extends BasePresenter<View> {

        public abstract void onSliderMoved(float value);

        public abstract void onBack();

        public abstract void onStart();

        public abstract void onSkip();

        /**
         * Passes View.class to BasePresenter so the base class receives the View type it is bound
         * to.
         */
        public UserAdditionalInfoPresenter() {
            super(View.class);
        }

        public abstract void onSliderReleased(float value);

        public abstract void onProgressChanged(float value);

        public abstract void onResume();

        public abstract void onPause();

        public abstract void onDestroy();
    }

    /**
     * Two-way outcome callback, with onConfirm and onCancel as the only members.
     */
    interface UserAdditionalInfoListener {
        void onConfirm();

        void onCancel();
    }
}
