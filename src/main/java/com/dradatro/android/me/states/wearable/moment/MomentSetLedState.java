/*
 * Flashes the watch LED with the given pattern, or with a default of 3 repeats of (0.5, 0.5) when
 * built with no argument. initialize sends the pattern through a NotificationLedCallback with this
 * as the result callback and waits in awaitDefault(). onSuccess ends the wait with open(), and
 * onError with fail() and a WearableConnectionException.
 */
package com.dradatro.android.me.states.wearable.moment;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.FlashNotificationLedData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.NotificationLedCallback;
import app.core.WearableConnectionFacade;

public class MomentSetLedState extends BlockingOperation implements WearableConnectionFacade.ResultCallback2 {

    private final FlashNotificationLedData ledData;

    public MomentSetLedState() {
        ledData = new FlashNotificationLedData();
        ledData.setRepeatCount(3);
        ledData.addFlash(0.5f, 0.5f);
    }

    public MomentSetLedState(final FlashNotificationLedData ledData) {
        this.ledData = ledData;
    }

    @Override
    public void initialize(final Context context) throws Exception {
        WearableConnectionFacade.fetchWithCallback(context, new NotificationLedCallback(ledData), this);
        awaitDefault();
    }

    @Override
    public void onSuccess() {
        open();
    }

    @Override
    public void onError() {
        fail(new WearableConnectionException("Flashing LED failed"));
    }
}
