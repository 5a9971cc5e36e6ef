/*
 * Fetches ambient light readings from the wearable and stores them as samples tagged with the
 * session id. initialize sends the request and then waits for up to 60 seconds. onGet passes the
 * payload to processAmbientData, which writes to the sample database on a separate named thread.
 * Success, a connection error, a failure to start the thread and an exception on the worker all
 * open condition, setting error where needed, so the wait in initialize can end.
 */
package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.AmbientData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.GetAmbientDataMessage;
import app.core.Payload;
import o.SampleDatabase;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;

public class OrbitGetAmbientLightState extends BlockingOperation implements WearableConnectionFacade.GetCallback, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetAmbientLightState.class.getSimpleName();

    private long sessionId;
    private Context context;

    public OrbitGetAmbientLightState(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void initialize(Context context) throws Exception {
        // Stored before the request because the worker thread started from the callback reads it.
        this.context = context;
        WearableConnectionFacade.requestData(context, new GetAmbientDataMessage(), AmbientData.class, this);
        // 60000 ms is 60 seconds.
        awaitTimeout(60000L);
    }

    @Override
    public void onGet(final Payload message) {
        // The cast relies on the request having named AmbientData.class as the expected payload
        // type.
        processAmbientData((AmbientData) message);
    }

    public void processAmbientData(final AmbientData ambientData) {
        try {
            Thread workingThread = new Thread(new Runnable() {
                public void run() {
                    // A null or empty reading skips the insert but still opens condition, so
                    // having no data counts as success.
                    if (ambientData != null && !ambientData.getAmbient().isEmpty()) {
                        SampleDatabase.getInstance(context).insertMeasurements(WearableDataMapper.toAmbientSamples(context, sessionId, ambientData));
                    }
                    condition.open();
                }
            }, TAG);
            // An exception thrown by the insert goes to uncaughtException, which records it and
            // opens condition.
            workingThread.setUncaughtExceptionHandler(this);
            workingThread.start();
        }
        catch (Exception actualError) {
            // Covers failures in creating or starting the thread.
            error = actualError;
            condition.open();
        }
    }

    @Override
    public void onError() {
        error = new WearableConnectionException(getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void uncaughtException(Thread thread, Throwable actualError) {
        // Wrapping lets any Throwable, including an Error, be stored as an Exception.
        error = new Exception(actualError);
        condition.open();
    }
}
