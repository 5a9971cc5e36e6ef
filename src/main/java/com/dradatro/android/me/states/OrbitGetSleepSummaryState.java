/*
 * Fetches the sleep summary after first reading whether sleep tracking is active, then processes
 * the summary on a new thread running a SleepSummaryTask. execute runs an
 * OrbitGetSleepActiveConfigurationState inline and stores its flag, then sends the summary request
 * and waits. The task is given this state, and both active and context are set before it starts.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.data.SleepSummaryResponse;
import com.dradatro.android.btle.orbit.protocol.GetSleepSummaryRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetSleepSummaryState extends BaseOrbitState implements OrbitConnection.ResponseListener, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetSleepSummaryState.class.getSimpleName();

    Context context;
    boolean active;
    /**
     * A copy of the constructor's timeout, which is also passed to the base class.
     */
    long timeout;

    public OrbitGetSleepSummaryState(long orbit_default_timeout) {
        super(orbit_default_timeout);
        this.timeout = orbit_default_timeout;
    }

    public void execute(Context context) throws Exception {
        this.context = context;

        // read active state first
        OrbitGetSleepActiveConfigurationState activeState = new OrbitGetSleepActiveConfigurationState();
        // The nested state runs on the same thread and returns before the summary request is sent,
        // so the two requests never overlap.
        activeState.execute(context);
        // Reads false if the nested state ended through onError, because its flag is only set when
        // a configuration is received.
        active = activeState.isActive();

        OrbitConnection.request(context, new GetSleepSummaryRequest(), SleepSummaryResponse.class, this);
        waitForResponse();
    }

    /**
     * SleepSummaryTask opens condition when it ends (uncaughtException when it throws), so the
     * wait lasts until the task is done. The catch path opens it as well.
     */
    public void onSleepSummaryReceived(SleepSummaryResponse sleepSummary) {
        try {
            // todo don't allocate a new thread for every call
            Thread t = new Thread(new SleepSummaryTask(this, sleepSummary), TAG);
            // Set before start so that an exception thrown inside SleepSummaryTask reaches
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
        onSleepSummaryReceived((SleepSummaryResponse) result);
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
