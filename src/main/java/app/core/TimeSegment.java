/*
 * Read-only interval between two millisecond instants with an integer type; the constructor stores
 * the values without checking that start precedes end.
 */
package app.core;

public class TimeSegment {
    private int type;
    private long startMillis;
    private long endMillis;

    public TimeSegment(int type, long startMillis, long endMillis) {
        this.type = type;
        this.startMillis = startMillis;
        this.endMillis = endMillis;
    }

    public int getType() {
        return type;
    }

    public long getStartMillis() {
        return startMillis;
    }

    public long getEndMillis() {
        return endMillis;
    }
}
