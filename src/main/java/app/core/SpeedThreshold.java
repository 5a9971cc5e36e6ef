/*
 * Wraps a double threshold in a BigDecimal and offers four preset constants. BigDecimal.valueOf
 * uses the double's canonical string form, so LOW holds 90.8333 rather than a long binary
 * expansion.
 */
package app.core;

import java.math.BigDecimal;

public class SpeedThreshold {

    public static final SpeedThreshold HIGH = new SpeedThreshold(108.0d);
    public static final SpeedThreshold MID_HIGH = new SpeedThreshold(102.0d);
    public static final SpeedThreshold MID = new SpeedThreshold(96.0d);
    public static final SpeedThreshold LOW = new SpeedThreshold(90.8333d);

    private final BigDecimal value;

    public SpeedThreshold(double value) {
        this.value = BigDecimal.valueOf(value);
    }

    public BigDecimal getValue() {
        return value;
    }
}
