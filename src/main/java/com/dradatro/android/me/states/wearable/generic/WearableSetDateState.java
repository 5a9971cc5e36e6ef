/*
 * Sets the wearable's clock to the current time with the phone's timezone offset and waits for the
 * reply. It also stores that offset in DateCache, where WearableGetSleepSummaryState reads it back
 * to correct sleep times.
 */
package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.DateData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.DateCache;
import app.core.MeUtils;
import app.core.SetDateMessage;
import app.core.WearableConnectionFacade;
import app.core.BlockingOperation;

public class WearableSetDateState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    @Override
    public void initialize(Context ctx) throws Exception {

        long timezoneOffset = MeUtils.getTimezoneOffset();

        DateData dateData = new DateData();
        dateData.setTimestampAndOffset(System.currentTimeMillis(), timezoneOffset);

        WearableConnectionFacade.fetchWithCallback(ctx, new SetDateMessage(dateData), this);

        // Stored after the request is sent but before waiting, so the offset is saved even when
        // onError follows.
        DateCache.getInstance().setTimestamp(ctx, timezoneOffset);
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(this.getClass().getSimpleName());
        condition.open();
    }
}
