package app.core;

import app.core.Kg;

/**
 * Forwards each emitted item to the CRM manager. Items must be CrmEvent or the cast fails.
 */
class ActivePlanStateConsumer implements Kg {

    private final CrmManager eventHandler;

    public ActivePlanStateConsumer(CrmManager eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void ˎ(Object event) {
        eventHandler.trackEvent((CrmEvent) event);
    }
}
