/*
 * Fetches temperature readings from the wearable and inserts them into the sample database under
 * the given session id. initialize sends the request with a TemperatureDecoder and waits for up to
 * 30 seconds. onGet casts the payload and passes it to processTemperatureData, which inserts the
 * samples on a separate named thread. Each outcome opens condition, and the failure paths also set
 * error, so the wait in initialize can end: a connection error, a failure to start the thread, and
 * an exception raised on the worker.
 */
package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.TemperatureData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.Payload;
import o.SampleDatabase;
import app.core.TemperatureDecoder;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;

public class OrbitGetTemperatureState extends BlockingOperation implements WearableConnectionFacade.GetCallback, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetTemperatureState.class.getSimpleName();

    private long sessionId;
    private Context context;

    public OrbitGetTemperatureState(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void initialize(Context context) throws Exception {
        // Stored before the request because the worker thread started from the callback reads it.
        this.context = context;
        WearableConnectionFacade.requestData(context, new TemperatureDecoder(), TemperatureData.class, this);
        // 30000 ms is 30 seconds, half the wait used for ambient light.
        awaitTimeout(30000L);
    }

    @Override
    public void onGet(final Payload message) {
        processTemperatureData((TemperatureData) message);
    }

    public void processTemperatureData(final TemperatureData temperatureData) {
        try {
            Thread workingThread = new Thread(new Runnable() {
                public void run() {
                    // A null object or an empty list skips the insert, but condition still opens,
                    // so having no data counts as success.
                    if (temperatureData != null && !temperatureData.getTemperatures().isEmpty()) {
                        SampleDatabase.getInstance(context).insertMeasurements(WearableDataMapper.toTemperatureSamples(context, sessionId, temperatureData));
                    }
                    condition.open();
                }
            }, TAG);
            // An exception thrown by the mapping or the insert goes to uncaughtException, which
            // records it and opens condition.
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
