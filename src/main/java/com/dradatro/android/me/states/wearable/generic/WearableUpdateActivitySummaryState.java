/*
 * Sends the watch offsets for steps, distance, calories and active time, so its activity summary
 * lines up with the last daily session stored for the current user. Each offset is the stored
 * value minus the watch value. The offsets go out through fetchWithCallback with this object as
 * the result callback. The thread then waits in awaitDefault(); onSuccess ends the wait with
 * open() and onError with fail().
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.ActivitySummaryItem;
import com.dradatro.android.btle.wearable.data.ParameterOffsetData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.MeUtils;
import app.core.MeContentProvMgr;
import app.core.ParameterOffsetCallback;
import app.core.SessionColumns;
import app.core.WearableConnectionFacade;

public class WearableUpdateActivitySummaryState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    /**
     * Watch-side summary whose values are subtracted from the stored daily session.
     */
    ActivitySummaryItem summaryItem;

    public WearableUpdateActivitySummaryState(final ActivitySummaryItem summaryItem) {
        this.summaryItem = summaryItem;
    }

    @Override
    public void initialize(final Context context) throws Exception {

        // get the last daily session
        final SessionColumns.DailySession lastDailySession = MeContentProvMgr.getInstance(context).getLastDailySession(MeUtils
                .getUserId());

        // setup offsets and send them to the watch
        final ParameterOffsetData offsetData = new ParameterOffsetData();
        // Example: 8000 stored steps and 7500 on the watch give an offset of 500. A watch ahead of
        // the store gives a negative offset.
        offsetData.setOffsetSteps(lastDailySession.steps - summaryItem.getStepCount());
        offsetData.setOffsetDistance(lastDailySession.distance - summaryItem.getDistance());
        offsetData.setOffsetCalories(lastDailySession.calories - summaryItem.getCalories());
        // The difference is capped at Short.MAX_VALUE (32767) before the short cast, so a large
        // positive difference does not wrap to a negative value.
        offsetData.setOffsetActivityDuration((short) Math.min(lastDailySession.activeTime - summaryItem.getActiveMinutes(), Short.MAX_VALUE));
        WearableConnectionFacade.fetchWithCallback(context, new ParameterOffsetCallback(offsetData), this);
        awaitDefault();
    }

    @Override
    public void onError() {
        // A failed send ends the wait with a WearableConnectionException instead of opening
        // normally.
        fail(new WearableConnectionException("Can not update ActivitySummary"));
    }

    @Override
    public void onSuccess() {
        open();
    }
}
