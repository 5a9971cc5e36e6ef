/*
 * RxJava consumer that hands each emitted item to CrmManager.trackEvent after casting it to
 * CrmEvent, so any other item type throws ClassCastException.
 */
package app.core;

import io.reactivex.functions.Consumer;

public class EventForwarder implements Consumer {
    private final CrmManager bus;

    public EventForwarder(CrmManager bus) {
        this.bus = bus;
    }

    @Override
    public void accept(Object event) {
        bus.trackEvent((CrmEvent) event);
    }
}
