/*
 * Holds a sensor's id, interval and label as final fields; only the id has a getter, which
 * SensorRegistry compares against.
 */
package app.core;

public class SensorInfo {

    private final short id;

    private final short interval;

    private final String label;

    public SensorInfo(short id, short interval, String label) {
        this.id = id;
        this.interval = interval;
        this.label = label;
    }

    public short getId() {
        return id;
    }

}
