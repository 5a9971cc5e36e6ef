/*
 * Fetches mood tracking data from the wearable and saves it as mood sample records for the given
 * session. initialize sends the request with a HappyTrackingDecoder and waits. onGet casts the
 * payload and hands it to processHappyData, which does the saving on a separate named thread. Each
 * outcome opens condition, and the failure paths also set error, so the wait in initialize can
 * end: a connection error, a failure to start the thread, and an exception raised on the worker.
 */
package com.dradatro.android.me.states.wearable.orbit;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.HappyTrackingData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import app.core.BlockingOperation;
import app.core.HappyTrackingDecoder;
import app.core.Payload;
import app.core.MoodSampleDb;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;

public class OrbitGetHappyState extends BlockingOperation implements WearableConnectionFacade.GetCallback, Thread.UncaughtExceptionHandler {
    private static final String TAG = OrbitGetHappyState.class.getSimpleName();

    private long sessionId;
    private Context context;

    public OrbitGetHappyState(long sessionId) {
        this.sessionId = sessionId;
    }

    @Override
    public void initialize(Context context) throws Exception {
        this.context = context;
        // HappyTrackingData.class is the type that onGet later casts the payload to.
        WearableConnectionFacade.requestData(context, new HappyTrackingDecoder(), HappyTrackingData.class, this);
        awaitDefault();
    }

    @Override
    public void onGet(final Payload message) {
        processHappyData((HappyTrackingData) message);
    }

    public void processHappyData(final HappyTrackingData happyTrackingData) {
        try {
            Thread workingThread = new Thread(new Runnable() {
                public void run() {
                    // A null object or an empty array skips saving, but condition still opens, so
                    // having no data counts as success.
                    if (happyTrackingData != null && happyTrackingData.getHappyTracking().length > 0) {
                        // Records are saved one call at a time. If one save throws, the records
                        // after it are not saved and uncaughtException reports the failure.
                        for (MoodSampleDb.MoodSampleRecord sample : WearableDataMapper.toHappinessSamples(context, sessionId, happyTrackingData)) {
                            sample.save(context);
                        }
                    }
                    condition.open();
                }
            }, TAG);
            // Routes exceptions from the mapper or from save to uncaughtException.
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
