/*
 * Fetches step data from the Orbit and processes it on a new thread running a StepDataTask.
 * execute posts FETCHING_STEP_DATA to OrbitConnectionStatus, sends the request, and calls
 * setTimeout with 2*60000, twice the value the ambient light state uses. Errors from the request,
 * from starting the thread, or from inside the task all set error and open condition.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.data.StepDataResponse;
import com.dradatro.android.btle.orbit.protocol.GetStepDataRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetStepDataState extends BaseOrbitState implements OrbitConnection.ResponseListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetStepDataState.class.getSimpleName();

    Context context;

    public OrbitGetStepDataState(long timeout) {
        super(timeout);
    }

    public void execute(Context context) throws Exception {
        this.context = context;
        // Posted before the request, so the status already shows step data fetching while the
        // device is queried.
        com.dradatro.android.me.event.OrbitConnectionStatus.postStatus(com.dradatro.android.me.event.OrbitConnectionStatus.CurrentOperation.FETCHING_STEP_DATA);
        OrbitConnection.request(context, new GetStepDataRequest(), StepDataResponse.class, this);
        setTimeout(2*60000);
    }

    public void onStepDataReceived(StepDataResponse stepData) {
        try {
            // step data is processed on a separate thread
            // todo don't allocate a new thread for every call
            Thread t = new Thread(new StepDataTask(this, stepData), TAG);
            // Set before start so that an exception thrown inside StepDataTask reaches
            // uncaughtException below.
            t.setUncaughtExceptionHandler(this);
            t.start();
        } catch (Exception e) {
            error = e;
            condition.open();
        }
    }

    @Override
    public void onGet(OrbitResponse result) {
        onStepDataReceived((StepDataResponse) result);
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
