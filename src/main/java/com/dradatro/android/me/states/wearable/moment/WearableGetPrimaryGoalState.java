/*
 * Requests the goals from the watch and stores the active goal as the Moment primary goal. It uses
 * the same request-and-wait pattern with a GoalsDecoder and this as the GetCallback. On error the
 * stored primary goal falls back to 1 before the wait is opened.
 */
package com.dradatro.android.me.states.wearable.moment;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.GoalsData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.GoalsDecoder;
import app.core.OrbitPreferences;
import app.core.Payload;
import app.core.WearableConnectionFacade;

/**
 * Get the current primary goal setting from the watch
 */
public class WearableGetPrimaryGoalState extends BlockingOperation implements WearableConnectionFacade.GetCallback {

    private Context context;

    @Override
    public void initialize(final Context context) throws Exception {
        this.context = context;
        final GoalsDecoder decoder = new GoalsDecoder();
        decoder.setCallbackName("getExtendedGoalsCallback");
        WearableConnectionFacade.requestData(context, decoder, GoalsData.class, this);
        awaitDefault();
    }

    @Override
    public void onGet(final Payload payload) {
        // A null context or a payload that is not GoalsData stores nothing, but the wait is still
        // opened.
        if (context != null && payload instanceof GoalsData) {
            final GoalsData goalsData = (GoalsData) payload;
            OrbitPreferences.getInstance(context).setMomentPrimaryGoal(goalsData.getActiveGoal());
        }
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Get primary goal failed"));
        if (context != null) {
            // The fallback value 1 is stored only when a context was set by initialize.
            OrbitPreferences.getInstance(context).setMomentPrimaryGoal(1);
        }
        open();
    }

}
