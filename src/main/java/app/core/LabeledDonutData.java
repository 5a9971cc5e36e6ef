/*
 * Donut data that also carries a formatter, which turns each slice's index and value into legend
 * text. DonutChartView shows a legend only for this type.
 */
package app.core;

import android.support.annotation.NonNull;

public class LabeledDonutData<E extends Number> extends DonutData<E> {

    private LabelFormatter<E> formatter;

    public interface LabelFormatter<E> {
        /**
         * Called once per slice, with its position in the slice list and its value.
         */
        String format(int index, E value);
    }

    public LabeledDonutData(@NonNull LabelFormatter<E> formatter) {
        this.formatter = formatter;
    }

    public LabelFormatter<E> getFormatter() {
        return formatter;
    }
}
