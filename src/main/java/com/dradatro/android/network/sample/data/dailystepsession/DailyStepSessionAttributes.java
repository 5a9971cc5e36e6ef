/*
 * Adds a step count to the shared sample fields, whose start and end times bound the period.
 */
package com.dradatro.android.network.sample.data.dailystepsession;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A period of steps within a day.
 */
public class DailyStepSessionAttributes extends SampleAttributes {
    private Integer steps;

    public Integer getSteps() {
        return steps;
    }

    public void setSteps(Integer steps) {
        this.steps = steps;
    }

    @Override
    public String toString() {
        // Prints only steps, leaving out the inherited times.
        return "DailyStepSessionAttributes [steps=" + steps + "]";
    }
}
