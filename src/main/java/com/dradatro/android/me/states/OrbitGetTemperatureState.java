/*
 * Requests the temperature and processes it on a new thread running a TemperatureTask, with this
 * state as the thread's uncaught exception handler. execute sends the request and calls setTimeout
 * with 30000, the smallest value among the states here that use setTimeout. Every failure path
 * sets error and opens condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.data.TemperatureResponse;
import com.dradatro.android.btle.orbit.protocol.GetTemperatureRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetTemperatureState extends BaseOrbitState implements OrbitConnection.ResponseListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetTemperatureState.class.getSimpleName();

    Context context;

    public OrbitGetTemperatureState(long timeout) {
        super(timeout);
    }

    public void execute(Context context) throws Exception {
        this.context = context;
        OrbitConnection.request(context, new GetTemperatureRequest(), TemperatureResponse.class, this);
        setTimeout(30000);
    }

    public void onTemperatureReceived(TemperatureResponse temperature) {
        try {
            // The task receives this state and the response. This callback returns as soon as the
            // thread starts.
            Thread t = new Thread(new TemperatureTask(this, temperature), TAG);
            t.setUncaughtExceptionHandler(this);
            t.start();
        } catch (Exception e) {
            error = e;
            condition.open();
        }
    }

    @Override
    public void onGet(OrbitResponse result) {
        onTemperatureReceived((TemperatureResponse) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The Throwable is wrapped in a new Exception that keeps it as the cause.
        error = new Exception(ex);
        condition.open();
    }

}
