/*
 * Holds one month's value and display label. The month is annotated 0 to 11 but never checked, and
 * no method changes the fields after construction.
 */
package app.core;

import android.support.annotation.IntRange;

public final class MonthlyStatistic {
    private final String label;
    private @IntRange(from = 0, to = 11)
    int month;
    private long value;

    public MonthlyStatistic(@IntRange(from = 0, to = 11) int month, long value, String label) {
        this.month = month;
        this.value = value;
        this.label = label;
    }

    public int getMonth() {
        return month;
    }

    public long getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
