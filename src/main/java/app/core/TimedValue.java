/*
 * Pairs a millisecond instant with the DailyTotals recorded for it.
 */
package app.core;

public class TimedValue {
    public long timeMillis;
    public DailyTotals values;

    public TimedValue(long timeMillis, DailyTotals values) {
        this.timeMillis = timeMillis;
        this.values = values;
    }
}
