package com.dradatro.android.network.sample.data.consumptionsample;

import com.dradatro.android.network.sample.data.base.SampleAttributes;

/**
 * A consumption (such as a drink) at the start time; what was consumed is its relationship.
 */
public class ConsumptionAttributes extends SampleAttributes {
}
