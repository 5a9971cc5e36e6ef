/*
 * Reads ambient light data from the Orbit and stores it as a trace entry. The write happens on a
 * separate thread named after the class. Every outcome opens the condition that start waits on for
 * up to 60 seconds: stored, skipped, a failed thread start, or an exception on that thread.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.data.DeviceData;
import com.dradatro.android.btle.orbit.data.AmbientData;
import com.dradatro.android.btle.orbit.request.GetAmbientLightRequest;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.devices.orbit.OrbitConfigFactory;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetAmbientLightState extends BaseState implements OrbitBluetoothHelper.DataListener,
        Thread.UncaughtExceptionHandler {

    private static final String TAG = OrbitGetAmbientLightState.class.getSimpleName();
    private Context context;

    @Override
    public void onGet(DeviceData dataToGet) {
        processAmbientLight((AmbientData) dataToGet);
    }

    public OrbitGetAmbientLightState(long timeout) {
        super(timeout);
    }

    public void start(Context context) throws Exception {
        this.context = context;

        OrbitBluetoothHelper.request(context, new GetAmbientLightRequest(), AmbientData.class, this);
        // Waits a fixed 60 000 ms, regardless of the timeout passed to the constructor.
        awaitWithTimeout(1000 * 60);
    }

    public void processAmbientLight(final AmbientData ambientData) {
        try {
            Thread t = new Thread(new Runnable() {

                @Override
                public void run() {
                    // Null or empty data is skipped, but the wait is still released below.
                    if (ambientData != null && !ambientData.getValues().isEmpty()) {
                        TraceManager.getInstance(context).addEntry(OrbitConfigFactory.createAmbientEntry(context, settings,
                                ambientData));
                    }
                    condition.open();
                }

            }, TAG);
            // Routes exceptions thrown on the worker thread to uncaughtException, so a failed
            // write still ends the wait.
            t.setUncaughtExceptionHandler(this);
            t.start();
        }
        catch (Exception ex) {
            exception = ex;
            condition.open();
        }
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void uncaughtException (Thread thread, Throwable ex) {
        // Wraps the Throwable so that errors as well as exceptions can be stored in exception.
        exception = new Exception(ex);
        condition.open();
    }
}
