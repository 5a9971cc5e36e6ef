/*
 * Declares a presenter base bound to View.class, a ConsentActions interface for click, dismiss,
 * shown and consent callbacks, and a View that either shows subsequent consent or closes.
 */
package com.dradatro.android.marketingconsent;

import app.core.BasePresenter;
import app.core.Marker;

public interface MarketingConsentContract {

    abstract class Presenter extends BasePresenter<View> {
        public Presenter() {
            super(View.class);
        }
    }

    interface ConsentActions {

        void onPrimaryClick();

        void onSecondaryClick();

        void onDismiss();

        void setConsent(boolean consent);

        Boolean hasSubsequentConsent();

        void onShown();
    }

    interface View extends Marker {

        void showSubsequentConsent();

        void closeConsent();
    }
}
