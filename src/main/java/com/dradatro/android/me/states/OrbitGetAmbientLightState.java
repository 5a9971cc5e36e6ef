/*
 * Requests the current ambient light reading and hands the response to an AmbientLightTask running
 * on a new thread named after the class. execute sends the request and then calls setTimeout with
 * 1*60000 rather than waitForResponse. Errors from the request, from starting the thread, or
 * thrown inside the task all end up in error and open condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.AmbientLightResponse;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.protocol.GetAmbientLightRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

/**
 * Gets the current ambient light and processes it on a separate thread
 */
public class OrbitGetAmbientLightState extends BaseOrbitState implements OrbitConnection.ResponseListener,
                                                                            Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetAmbientLightState.class.getSimpleName();

    /**
     * Package-visible and set in execute before the request goes out, so it is already in place
     * when the response arrives.
     */
    Context context;

    public  OrbitGetAmbientLightState(long timeout) {
        super(timeout);
    }

    public void execute(Context context) throws Exception {
        this.context = context;
        OrbitConnection.request(context, new GetAmbientLightRequest(), AmbientLightResponse.class, this);
        setTimeout(1*60000);
    }

    public void onAmbientLightReceived(AmbientLightResponse ambientLight) {
        try {
            // The state passes itself to the task. This callback returns as soon as the thread
            // starts and does not wait for processing to finish.
            Thread t = new Thread(new AmbientLightTask(this, ambientLight), TAG);
            t.setUncaughtExceptionHandler(this);
            t.start();

        } catch (Exception e) {
            error = e;
            condition.open();
        }
    }

    @Override
    public void onGet(OrbitResponse result) {
        onAmbientLightReceived((AmbientLightResponse) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // A Throwable escaping the task thread is wrapped in a new Exception, keeping it as the
        // cause, and the wait is released.
        error = new Exception(ex);
        condition.open();
    }

}
