/*
 * Forwards each item from the plan assessment stream to CrmManager.trackEvent after casting it to
 * CrmEvent; an item of any other type throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;


class ActivePlanStateConsumer implements Consumer {

    private final CrmManager eventHandler;

    public ActivePlanStateConsumer(CrmManager eventHandler) {
        this.eventHandler = eventHandler;
    }

    @Override
    public void accept(Object event) {
        eventHandler.trackEvent((CrmEvent) event);
    }
}
