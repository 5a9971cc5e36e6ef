/*
 * Requests temperature data from the band and saves the mapped measurements through TraceManager
 * on a background thread. start sets a 30000 ms (30 second) timeout with setTimeout and returns
 * rather than calling waitForResult. The save thread, onError and uncaughtException each open
 * mCondition, and the last two also set mError.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.data.TemperatureData;
import com.dradatro.android.btle.orbit.command.TemperatureCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.connectivity.orbit.OrbitDataMapper;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetTemperatureState extends BaseState implements OrbitBluetoothHelper.GetCallback, Thread.UncaughtExceptionHandler {

	private static final String TAG = OrbitGetTemperatureState.class.getSimpleName();

	private Context mContext;

	public OrbitGetTemperatureState(long runtime) {
		super(runtime);
	}

	public void start(Context context) throws Exception {
		mContext = context;
		OrbitBluetoothHelper.request(context, new TemperatureCommand(), TemperatureData.class, this);
		setTimeout(30000L);
	}

	@Override
	public void onGet(BleResponse response) {
		handleTemperature((TemperatureData) response);
	}

	public void handleTemperature(final TemperatureData temperature) {
		try {
			Thread saveThread = new Thread(new Runnable() {
				@Override
				public void run() {

					// A null reply, or one with an empty measurements list, skips the save, but
					// the condition below still opens.
					if (temperature != null && !temperature.getMeasurements().isEmpty()) {
						TraceManager.getInstance(mContext).saveTraceData(
							OrbitDataMapper.mapTemperature(mContext, mDataSource, temperature)
						);

					}

					mCondition.open();
				}
			}, TAG);
			// An exception thrown in run would skip the open below, so uncaughtException wraps it
			// in mError and opens the condition.
			saveThread.setUncaughtExceptionHandler(this);
			saveThread.start();
		} catch (Exception e) {
			// Reached only if creating or starting the thread fails.
			mError = e;
			mCondition.open();
		}
	}

	@Override
	public void onError() {
		mError = new OrbitConnectionException(this.getClass().getSimpleName());
		mCondition.open();
	}

	@Override
	public void uncaughtException(Thread thread, Throwable ex) {
		mError = new Exception(ex);
		mCondition.open();
	}
}
