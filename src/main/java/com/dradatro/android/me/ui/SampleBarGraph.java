/*
 * Fills a bar graph straight from plain bar values for display. Each value becomes a bar with raw
 * value 10 and a count of value times ten. The layout is then computed and overall goal progress
 * is set to full.
 */
package com.dradatro.android.me.ui;

import android.content.Context;
import android.util.AttributeSet;

public class SampleBarGraph extends BarGraph {
    public SampleBarGraph(Context context) {
        super(context);
    }

    public SampleBarGraph(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SampleBarGraph(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    /**
     * Counts are truncated, so 0.35 becomes 3. rawValues gets one entry per bar, and computeLayout
     * must run before setOverallGoalProgress so that layout exists when progress is applied.
     */
    public void setValues(float... values) {
        barValues = new float[0];
        rawValues = new int[0];
        heights = new float[0];

        barValues = values;
        counts = new int[values.length];
        rawValues = new int[barValues.length];
        heights = new float[barValues.length];

        for (int i = 0; i < barValues.length; i++) {
            rawValues[i] = 10;
            counts[i] = (int) (values[i] * 10f);
        }

        computeLayout();

        setOverallGoalProgress(1f);
    }
}
