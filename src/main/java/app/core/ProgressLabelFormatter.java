/*
 * Builds the label text for each slice of the plan progress chart from its category and day count.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;

import com.dradatro.android.me.lite.R;

class ProgressLabelFormatter implements LabeledDonutData.LabelFormatter {

    @NonNull
    private final Context context;

    @Override
    public String format(int category, Object value) {
        // Values must be Integers, or the cast throws ClassCastException. A null value throws
        // NullPointerException at the value == 1 check, unless the category is 3.
        return formatDayLabel(category, (Integer) value);
    }

    public ProgressLabelFormatter(@NonNull Context context) {
        this.context = context;
    }

    public String formatDayLabel(int category, Integer value) {
        // category 3 is the slice of remaining days
        if (category == 3) {
            return this.context.getString(R.string.plan_progress_chart_remaining_label, value);
        }

        // Exactly 1 uses the singular day string; 0, 2 or more use the plural one.
        if (value == 1) {
            return this.context.getString(R.string.plan_progress_chart_day_label, value);
        } else {
            return this.context.getString(R.string.plan_progress_chart_days_label, value);
        }
    }
}
