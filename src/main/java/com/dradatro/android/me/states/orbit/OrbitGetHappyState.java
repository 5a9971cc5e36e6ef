/*
 * Requests the band's happy tracking summary, then maps it with OrbitDataMapper and saves it
 * through TraceManager on a background thread, so onGet returns before the write finishes. start
 * blocks in waitForResult until mCondition opens, which the save thread, onError or
 * uncaughtException do, the last two after setting mError.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.data.HappyTrackingSummary;
import com.dradatro.android.btle.orbit.command.HappyCommand;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.connectivity.orbit.OrbitDataMapper;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetHappyState extends BaseState implements OrbitBluetoothHelper.GetCallback, Thread.UncaughtExceptionHandler {

	private static final String TAG = OrbitGetHappyState.class.getSimpleName();

	private Context mContext;

	public OrbitGetHappyState(long runtime) {
		super(runtime);
	}

	public void start(Context context) throws Exception {
		mContext = context;
		OrbitBluetoothHelper.request(context, new HappyCommand(), HappyTrackingSummary.class, this);
		waitForResult();
	}

	@Override
	public void onGet(BleResponse response) {
		handleHappy((HappyTrackingSummary) response);
	}

	public void handleHappy(final HappyTrackingSummary happy) {
		try {
			Thread saveThread = new Thread(new Runnable() {
				@Override
				public void run() {

					// A null summary or one with zero entries skips the save, but the condition
					// below still opens.
					if (happy != null && happy.getEntries().length > 0) {
						TraceManager.getInstance(mContext).saveTraceData(
							OrbitDataMapper.mapHappy(mContext, mDataSource, happy)
						);
					}

					mCondition.open();
				}
			}, TAG);
			// An exception thrown in run skips the open below, so this handler wraps it in mError
			// and opens the condition instead.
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
