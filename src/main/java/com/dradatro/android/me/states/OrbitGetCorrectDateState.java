/*
 * Reads the device date from the Orbit and hands it to the OrbitDateCorrector singleton. execute
 * blocks in waitForResponse until onDateReceived or onError opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.DateResponse;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.protocol.GetDateRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.util.OrbitDateCorrector;

public class OrbitGetCorrectDateState extends BaseOrbitState implements OrbitConnection.ResponseListener {

    private DateResponse date;

    public void execute(Context context) throws Exception {
        OrbitConnection.request(context, new GetDateRequest(), DateResponse.class, this);
        waitForResponse();
    }

    public void onDateReceived(DateResponse date) {
        this.date = date;
        // The corrector receives the date before condition opens, so it already holds the date by
        // the time execute returns without error.
        OrbitDateCorrector.getInstance().setDeviceDate(date);
        condition.open();
    }

    @Override
    public void onGet(OrbitResponse result) {
        onDateReceived((DateResponse) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
