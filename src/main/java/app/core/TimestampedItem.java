/*
 * Serializable base that records its creation time from SystemClock.elapsedRealtimeNanos and holds
 * a name, priority and counter. The listeners use the name as a broadcast action and the creation
 * time as its token.
 */
package app.core;

import android.os.SystemClock;

import java.io.Serializable;

public abstract class TimestampedItem implements Serializable {

    private int counter;
    private int priority;
    private String name;
    private final long createdNanos;

    public TimestampedItem() {
        this.createdNanos = SystemClock.elapsedRealtimeNanos();
        this.priority = 0;
        this.counter = 0;
    }

    public int getCounter() {
        return counter;
    }

    /**
     * There is no lower bound, so the counter can go negative.
     */
    public void decrementCounter() {
        this.counter--;
    }

    public void setCounter(int counter) {
        this.counter = counter;
    }

    public final String getName() {
        return name;
    }

    public final void setName(String name) {
        this.name = name;
    }

    public long getTimeout() {
        // default timeout time
        return 5000L;
    }

    public final long getCreatedNanos() {
        return createdNanos;
    }

    public final void setPriority(int priority) {
        this.priority = priority;
    }

    public final int getPriority() {
        return priority;
    }
}
