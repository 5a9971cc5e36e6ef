/*
 * Terms-of-service actions: accepting posts a consent event for the terms on the default event bus
 * and tracks the tos_pp screen. The accepted flag is set once, at construction.
 */
package app.core;

import com.dradatro.android.login.termsofservice.TermsOfServiceContract;

import org.greenrobot.eventbus.EventBus;

public class TermsOfServiceModel implements TermsOfServiceContract.TermsActions {


    private boolean accepted;

    TermsOfServiceModel(boolean accepted) {
        this.accepted = accepted;
    }

    @Override
    public void accept() {
        EventBus.getDefault().post(new ConsentEvent("terms_of_service"));
        LoginTracker.INSTANCE.trackScreenView("tos_pp");
    }



    @Override
    public boolean isAccepted() {
        return accepted;
    }

}
