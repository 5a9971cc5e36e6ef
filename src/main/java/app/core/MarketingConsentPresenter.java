/*
 * Presenter for the marketing-consent prompt that hands each button to the interactor. It posts
 * the consent value, records the matching click, then either shows a follow-up consent or closes
 * the prompt.
 */
package app.core;

import com.dradatro.android.marketingconsent.MarketingConsentContract;

public final class MarketingConsentPresenter extends MarketingConsentContract.Presenter {
    private MarketingConsentContract.ConsentActions interactor;

    public void onAcceptClicked() {
        this.interactor.setConsent(true);
        this.interactor.onPrimaryClick();
        this.updateView();
    }

    public void onDeclineClicked() {
        this.interactor.setConsent(false);
        this.interactor.onSecondaryClick();
        this.updateView();
    }

    public void onPostponeClicked() {
        // Postponing posts the same false consent as declining; only the tracked click differs.
        this.interactor.setConsent(false);
        this.interactor.onDismiss();
        this.updateView();
    }

    public void updateView() {
        Boolean showSubsequentConsent = this.interactor.hasSubsequentConsent();
        Preconditions.checkExpressionValueIsNotNull(showSubsequentConsent, "interactor.hasSubsequentConsent()");
        // The interactor's enabled flag decides the outcome, so the same branch is taken after
        // accept, decline and postpone alike.
        if(showSubsequentConsent) {
            this.view().showSubsequentConsent();
        } else {
            this.view().closeConsent();
        }

    }

    @Override
    public void destroy() {
    }

    public MarketingConsentPresenter(MarketingConsentContract.ConsentActions interactor) {
        Preconditions.checkParameterIsNotNull(interactor, "interactor");
        this.interactor = interactor;
        // Creating the presenter counts as showing the prompt, so the shown events fire once per
        // presenter instance.
        this.interactor.onShown();
    }
}
