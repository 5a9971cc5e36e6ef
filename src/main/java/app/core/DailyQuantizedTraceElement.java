/*
 * Mutable pair of a trace offset and value; both are boxed Integers that stay null until set, and
 * TraceCodec treats the offset as milliseconds stored as whole minutes.
 */
package app.core;

public class DailyQuantizedTraceElement {

    private Integer offset;
    private Integer value;

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getValue() {
        return value;
    }

    public void setValue(Integer value) {
        this.value = value;
    }

    @Override
    public String toString() {
        return "DailyQuantizedTraceElement [offset=" + offset + ", value=" + value + "]";
    }

}
