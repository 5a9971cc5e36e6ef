package app.core;

/**
 * One named value of a reported event.
 */
public class EventParam {

    private final String key;
    private final Object value;

    public EventParam(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Object getValue() {
        return value;
    }
}
