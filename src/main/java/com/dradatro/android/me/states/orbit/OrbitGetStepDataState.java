/*
 * Posts FETCHING_STEP_DATA, then requests step data from the band and maps the reply to StepRecord
 * objects on a background thread before saving them through TraceManager. Unlike the states that
 * call waitForResult, start calls setTimeout with 120000 ms (two minutes) and returns. onGet's
 * save thread, onError and uncaughtException each open mCondition, and the last two set mError
 * first.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.data.StepData;
import com.dradatro.android.btle.orbit.command.StepDataCommand;
import com.dradatro.android.me.model.StepRecord;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.connectivity.orbit.OrbitDataMapper;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.event.OrbitConnectionStatus;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

import java.util.List;

public class OrbitGetStepDataState extends BaseState implements OrbitBluetoothHelper.GetCallback, Thread.UncaughtExceptionHandler {

	private static final String TAG = OrbitGetStepDataState.class.getSimpleName();

	private Context mContext;

	public OrbitGetStepDataState(long runtime) {
		super(runtime);
	}

	public void start(Context context) throws Exception {
		mContext = context;
		OrbitConnectionStatus.postStatus(OrbitConnectionStatus.CurrentOperation.FETCHING_STEP_DATA);
		OrbitBluetoothHelper.request(context, new StepDataCommand(), StepData.class, this);
		setTimeout(120000L);
	}

	@Override
	public void onGet(BleResponse response) {
		handleStepData((StepData) response);
	}

	public void handleStepData(final StepData stepData) {
		try {
			Thread saveThread = new Thread(new Runnable() {
				@Override
				public void run() {
					// Mapping and saving run with no empty-data branch. An exception from either
					// skips the open below and reaches uncaughtException, which opens the
					// condition instead.
					List<StepRecord> data = OrbitDataMapper.mapStepData(mContext, mDataSource, stepData);
					TraceManager.getInstance(mContext).saveStepData(data);

					mCondition.open();
				}
			}, TAG);
			saveThread.setUncaughtExceptionHandler(this);
			saveThread.start();
		} catch (Exception e) {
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
