package com.dradatro.android.network.sample.data.moodsample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A mood sample: how the user felt at its start time.
 */
public class MoodAttributes extends SampleAttributes {
    private FeelingType feeling;

    public FeelingType getFeeling() {
        return feeling;
    }

    public void setFeeling(FeelingType feeling) {
        this.feeling = feeling;
    }

    @Override
    public String toString() {
        return "MoodAttributes [feeling=" + feeling + "]";
    }
}
