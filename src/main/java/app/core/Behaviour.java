package app.core;

/**
 * The history of one tracked behaviour: how often it happened and when it last did. Stored in
 * the Behaviour table by BehaviourContentProviderManager.
 */
public class Behaviour {

    private final long id;
    private int count;
    private long lastTimestamp;

    public Behaviour(long id, int count, long lastTimestamp) {
        this.id = id;
        this.count = count;
        this.lastTimestamp = lastTimestamp;
    }

    public long getId() {
        return id;
    }

    public int getCount() {
        return count;
    }

    public long getLastTimestamp() {
        return lastTimestamp;
    }

    public void increment() {
        count++;
    }

    public void setLastTimestamp(long lastTimestamp) {
        this.lastTimestamp = lastTimestamp;
    }
}
