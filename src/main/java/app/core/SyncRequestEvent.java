package app.core;

/**
 * Posted (sticky) when the automated backend sync should be scheduled; Navigator schedules it
 * and removes the event.
 */
public class SyncRequestEvent {
}
