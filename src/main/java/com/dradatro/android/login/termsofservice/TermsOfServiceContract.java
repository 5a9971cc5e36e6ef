/*
 * Bundles a presenter base bound to View.class, a TermsActions interface for accepting terms and
 * reading acceptance, and a View with loading and accepted setters.
 */
package com.dradatro.android.login.termsofservice;

import app.core.BasePresenter;
import app.core.Marker;

public interface TermsOfServiceContract {

    abstract class TermsOfServicePresenter extends BasePresenter<View> {
        public TermsOfServicePresenter() {
            super(View.class);
        }
    }

    interface TermsActions {

        void accept();

        boolean isAccepted();
    }

    interface View extends Marker {

        void setLoading(boolean loading);

        void setAccepted(boolean accepted);
    }
}
