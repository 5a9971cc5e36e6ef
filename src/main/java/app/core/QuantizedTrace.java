/*
 * Holds one trace: its elements, a precision and a timestamp. TraceCodec writes the precision in
 * two bytes, so only its low 16 bits survive a round trip, while the timestamp keeps all eight
 * bytes.
 */
package app.core;

import java.util.List;

public class QuantizedTrace {

    private List<DailyQuantizedTraceElement> trace;
    private int precision;
    private long timestamp;

    public List<DailyQuantizedTraceElement> getTrace() {
        return trace;
    }

    public void setTrace(List<DailyQuantizedTraceElement> trace) {
        this.trace = trace;
    }

    public int getPrecision() {
        return precision;
    }

    public void setPrecision(int precision) {
        this.precision = precision;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    @Override
    public String toString() {
        // The text leaves out the timestamp.
        return "QuanizedTrace [precision=" + precision + ", trace=" + trace + "]";
    }

}
