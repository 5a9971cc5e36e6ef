package app.core;

import java.util.HashMap;
import java.util.Map;

/**
 * Something to track: an event (an action with parameters) or, when it is no event, a set of user
 * attributes given as its parameters.
 */
public class TrackingEvent {

    private final String action;
    private final Map<String, Object> parameters;
    private final boolean event;

    public TrackingEvent(String action, Map<String, Object> parameters, boolean event) {
        this.action = action;
        this.parameters = parameters != null ? parameters : new HashMap<String, Object>();
        this.event = event;
    }

    public boolean isEvent() {
        return event;
    }

    public String getAction() {
        return action;
    }

    public Map<String, Object> getParameters() {
        return parameters;
    }
}
