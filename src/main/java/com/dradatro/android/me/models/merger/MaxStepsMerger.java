/*
 * Resolves records that share a timestamp by keeping the one with more steps, or the current one
 * when the counts are equal.
 */
package com.dradatro.android.me.models.merger;

import app.core.MovementTable;

public class MaxStepsMerger extends Merger {


    @Override
    protected MovementTable.MovementRecord mergeInternally(MovementTable.MovementRecord previous, MovementTable.MovementRecord current) {
        return previous.steps>current.steps ? previous : current ;
    }
}
