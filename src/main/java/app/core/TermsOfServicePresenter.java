/*
 * Presenter that shows accept and decline clicks on its view as an accepted state, and can restore
 * the model's state. Building it calls the model's accept right away.
 */
package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

public class TermsOfServicePresenter extends TermsOfServiceContract.TermsOfServicePresenter {

    private TermsOfServiceContract.TermsActions model;

    TermsOfServicePresenter(TermsOfServiceContract.TermsActions model) {
        this.model = model;
        model.accept();
    }

    public void onAcceptClicked() {
        view().setAccepted(true);
    }

    public void onDeclineClicked() {
        view().setAccepted(false);
    }

    public void updateAcceptState() {
        view().setAccepted(model.isAccepted());
    }

    @Override
    public void destroy() {

    }
}
