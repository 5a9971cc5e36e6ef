package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

public class TermsOfServicePresenter extends TermsOfServiceContract.TermsPresenter {

    private TermsOfServiceContract.TermsActions model;

    TermsOfServicePresenter(TermsOfServiceContract.TermsActions model) {
        this.model = model;
        model.accept();
    }

    public void onAcceptClicked() {
        view().onTermsAccepted(true);
    }

    public void onDeclineClicked() {
        view().showAcceptState(false);
    }

    /**
     * Shows the model's stored accepted state; the accept and decline clicks never change it.
     */
    public void updateAcceptState() {
        view().showAcceptState(model.isAccepted());
    }

    @Override
    public void destroy() {

    }
}
