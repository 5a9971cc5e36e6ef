/*
 * Rebuilds a LinearLayout of equal-width BarChartMonthItemView children from a list of
 * MonthlyStatistic, scaling each bar against the list's largest value. Each call to
 * setMonthlyStatisticsList discards the previous children first.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import java.util.List;

public class MonthlyStatisticsView extends LinearLayout {
    public MonthlyStatisticsView(final Context context) {
        this(context, null);
    }

    public MonthlyStatisticsView(final Context context, final AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MonthlyStatisticsView(final Context context, final AttributeSet attrs, final int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setMonthlyStatisticsList(@NonNull final List<MonthlyStatistic> monthlyStatisticList) {
        removeAllViews();

        // The weight sum equals the item count, so each child with weight 1 gets an equal share.
        // The floor of 1 keeps the sum positive for an empty list.
        setWeightSum(Math.max(monthlyStatisticList.size(), 1));
        // Starting at 0 means an empty or all-negative list gives a maximum of 0; values 3, 9 and
        // 5 give 9.
        long maxValue = 0;
        for (final MonthlyStatistic monthlyStatistic : monthlyStatisticList) {
            if (monthlyStatistic.getValue() > maxValue) {
                maxValue = monthlyStatistic.getValue();
            }
        }

        for (final MonthlyStatistic monthlyStatistic : monthlyStatisticList) {
            final BarChartMonthItemView monthItemView = new BarChartMonthItemView(getContext());
            monthItemView.setMonth(
                    monthlyStatistic,
                    maxValue,
                    false);
            // Zero width with weight 1 makes the layout split the width evenly rather than measure
            // each item's content.
            monthItemView.setLayoutParams(new LinearLayout.LayoutParams(
                    0,
                    LayoutParams.WRAP_CONTENT,
                    1.0f
            ));
            addView(monthItemView);
        }
    }
}
