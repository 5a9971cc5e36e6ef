/*
 * Runs MomentSetLedState with its own welcome pattern: 2 repeats of (0.3, 0.3), against 3 repeats
 * in MomentSetLedState's no-argument default.
 */
package com.dradatro.android.me.states.wearable.moment;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.FlashNotificationLedData;

import app.core.BlockingOperation;

public class MomentSetWelcomeUserState extends BlockingOperation {
    @Override
    public void initialize(Context context) throws Exception {
        new MomentSetLedState(buildWelcomeLedData()).initialize(context);
    }

    private FlashNotificationLedData buildWelcomeLedData() {
        final FlashNotificationLedData data = new FlashNotificationLedData();
        data.setRepeatCount(2);
        data.addFlash(0.3f, 0.3f);
        return data;
    }
}
