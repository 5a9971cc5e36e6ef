package app.core;

import io.reactivex.functions.Consumer;

class ResultSubscriberE implements Consumer {
    private final LoginCoordinator subject;

    public ResultSubscriberE(LoginCoordinator subject) {
        this.subject = subject;
    }

    /**
     * Casts each value to LoginStatus and hands it to the coordinator.
     */
    @Override
    public void accept(Object loginStatusMessage) {
        LoginCoordinator.access$4300(this.subject, (LoginStatus) loginStatusMessage);
    }
}
