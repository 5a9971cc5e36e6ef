/*
 * Event with no data; MaterialDrawerActivity reloads its drawer items whenever one is posted.
 */
package app.core;

public class ItemsUpdatedEvent {
    public ItemsUpdatedEvent() {
    }
}
