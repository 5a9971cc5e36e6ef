/*
 * Requests happy data from the Orbit and processes the response on a separate thread running a
 * HappyTask. Unlike the ambient light and temperature states, execute blocks in waitForResponse.
 * Failures in the request, in starting the thread, or inside the task all set error and open
 * condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.HappyResponse;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.protocol.GetHappyRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetHappyState extends BaseOrbitState implements OrbitConnection.ResponseListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetHappyState.class.getSimpleName();

    Context context;

    public OrbitGetHappyState(long orbit_default_timeout) {
        super(orbit_default_timeout);
    }

    public void execute(Context context) throws Exception {
        this.context = context;
        OrbitConnection.request(context, new GetHappyRequest(), HappyResponse.class, this);
        waitForResponse();
    }

    public void onHappyReceived(HappyResponse happyData) {
        try {
            // The thread is named with TAG and given this state as its uncaught exception handler
            // before it starts. That way a throw inside HappyTask still reaches uncaughtException
            // and opens condition.
            Thread t = new Thread(new HappyTask(this, happyData), TAG);
            t.setUncaughtExceptionHandler(this);
            t.start();
        } catch (Exception e) {
            error = e;
            condition.open();
        }
    }

    @Override
    public void onGet(OrbitResponse result) {
        onHappyReceived((HappyResponse) result);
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
