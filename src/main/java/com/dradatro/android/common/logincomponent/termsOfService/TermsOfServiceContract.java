package com.dradatro.android.common.logincomponent.termsOfService;

import core.BasePresenter;
import core.BaseView;

public interface TermsOfServiceContract {
    /**
     * Interface of the view we use to mark accepted terms and newsletter subscription
     */
    public interface View extends BaseView {
        /**
         * Sets if the general terms are accepted or not
         * @param isGeneralTermsAccepted if the general terms are accepted or not
         */
        void setTermsAccepted(boolean isGeneralTermsAccepted);

        /**
         * Sets if the newsletter is accepted or not
         * @param isNewsletterAccepted true if accepted; false if not
         */
        void setNewsletterAccepted(boolean isNewsletterAccepted);
    }

    /**
     * The presenter base: it extends BasePresenter typed on View and passes
     * View.class to the base constructor.
     */
    public abstract class BaseTermsOfServicePresenter extends BasePresenter<View> {
        public BaseTermsOfServicePresenter() {
            super(View.class);
        }
    }
}
