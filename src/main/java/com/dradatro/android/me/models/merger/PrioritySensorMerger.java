/*
 * Resolves records sharing a timestamp by preferring the one whose sensor has the larger
 * SensorRegistry interval, falling back to the other record by step counts.
 */
package com.dradatro.android.me.models.merger;

import app.core.SensorRegistry;
import app.core.MovementTable;

public class PrioritySensorMerger extends Merger {

    @Override
    protected MovementTable.MovementRecord mergeInternally(MovementTable.MovementRecord previous, MovementTable.MovementRecord current) {
        final MovementTable.MovementRecord higherPriority, lowerPriority ;
        higherPriority = SensorRegistry.getSensorInterval(previous.sensorId)>SensorRegistry.getSensorInterval(current.sensorId) ?
                previous : current ;
        lowerPriority = SensorRegistry.getSensorInterval(previous.sensorId)<SensorRegistry.getSensorInterval(current.sensorId) ?
                previous : current ;

        final MovementTable.MovementRecord result ;
        // With equal intervals both roles fall to current. If the preferred record has 0 steps it
        // is kept when the other has at most 2 (e.g. 2), but a 5 wins; negative steps always yield
        // the other record.
        if (higherPriority.steps>0) {
            result = higherPriority ;
        } else {
            if (higherPriority.steps==0 && lowerPriority.steps<=2) {
                result = higherPriority ;
            } else {
                result = lowerPriority ;
            }
        }

        return result ;
    }
}
