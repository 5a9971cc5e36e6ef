/*
 * Writes the phone's current time to the device with a SetDateCommand, saves the same seconds
 * value locally, and blocks in waitForCallback until onSuccess or onError opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.commands.SetDateCommand;
import com.dradatro.android.btle.orbit.data.OrbitDate;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.util.OrbitDateStore;
import com.dradatro.android.me.util.TimeUtils;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitSetDateState extends BaseOrbitState implements OrbitCommunication.ResultCallback {

    @Override
    public void execute(Context context) throws Exception {
        long currentSeconds = TimeUtils.getCurrentSeconds();
        OrbitDate date = new OrbitDate();
        // Milliseconds and seconds come from two separate clock reads, so they can differ
        // slightly.
        date.setTime(System.currentTimeMillis(), currentSeconds);
        OrbitCommunication.send(context, new SetDateCommand(date), this);
        // The save happens right after the send starts and before its result is known, so the date
        // is stored even when onError later reports a failure.
        OrbitDateStore.getInstance().saveDate(context, currentSeconds);
        waitForCallback();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }

}
