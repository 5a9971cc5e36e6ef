/*
 * Pairs a name with a long timestamp, both set once in the constructor and afterwards only read
 * through getters.
 */
package app.core;

public class NamedTimestamp {

    private String name;
    private long timestamp;

    public NamedTimestamp(String name, long timestamp) {
        this.name = name;
        this.timestamp = timestamp;
    }

    public String getName() {
        return name;
    }

    public long getTimestamp() {
        return timestamp;
    }
}
