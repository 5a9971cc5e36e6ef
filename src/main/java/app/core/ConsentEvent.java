package app.core;

/**
 * Posted on the event bus when a screen that asks for the user's consent is reached; carries the
 * name of that screen or step.
 */
public final class ConsentEvent {

    private final String event;

    public ConsentEvent(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }

    @Override
    public String toString() {
        return "ConsentEvent(" + event + ")";
    }
}
