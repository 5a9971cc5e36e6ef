/*
 * Maps a merger type to a new merger: sensor priority to PrioritySensorMerger, step count to
 * MaxStepsMerger.
 */
package com.dradatro.android.me.models.merger;

public class MergerFactory {


    public enum MergerType {
        HIGHER_SENSOR_PRIORITY,
        HIGHER_STEP_COUNT,
    }


    /**
     * A null type throws NullPointerException at the switch.
     */
    public Merger build(MergerType type) {
        Merger merger = null;

        switch (type) {
            case HIGHER_SENSOR_PRIORITY: {
                merger = new PrioritySensorMerger();
                break;
            }
            case HIGHER_STEP_COUNT: {
                merger = new MaxStepsMerger();
                break;
            }
        }

        return merger;
    }

}
