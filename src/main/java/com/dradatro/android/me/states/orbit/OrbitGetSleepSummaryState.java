/*
 * Fetches sleep sessions from the band, shifts their times by the band's time offset, drops stale
 * or faulty ones and saves the rest under mStartTime. start first runs
 * OrbitGetSleepActiveConfigurationState to completion for the sleep active mode, then requests the
 * summary and waits. The save thread opens mCondition when done, and onError or uncaughtException
 * set mError before opening it. Stored sleep is cleared under one rule for firmware 2.29 and newer
 * and under another for older firmware.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.model.BleResponse;
import com.dradatro.android.btle.orbit.data.SleepSession;
import com.dradatro.android.btle.orbit.data.SleepSummary;
import com.dradatro.android.btle.orbit.command.SleepSummaryCommand;
import com.dradatro.android.common.settings.OrbitSettings;
import com.dradatro.android.common.viewmodel.ViewModel;
import com.dradatro.android.me.connectivity.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.contentProvider.trace.TraceManager;
import com.dradatro.android.me.contentProvider.trace.tables.SessionSummarySchema;
import com.dradatro.android.me.util.BleSupportChecker;
import com.dradatro.android.me.util.TimeOffsetHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.services.OrbitConnectionService;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetSleepSummaryState extends BaseState implements OrbitBluetoothHelper.GetCallback, Thread.UncaughtExceptionHandler {

	private static final String TAG = OrbitGetSleepSummaryState.class.getSimpleName();

	private Context mContext;
	/**
	 * Start time that keys both saveSleepSummary and getSessionSummaryEntry.
	 */
	private long mStartTime;
	private boolean mSleepActive;

	public OrbitGetSleepSummaryState(long startTime) {
		super(startTime);
		mStartTime = startTime;
	}

	public void start(Context context) throws Exception {
		mContext = context;

		// Runs to completion on this thread before the summary request goes out, so mSleepActive
		// is set before any save thread reads it.
		OrbitGetSleepActiveConfigurationState getSleepActiveConfigurationState = new OrbitGetSleepActiveConfigurationState();
		getSleepActiveConfigurationState.start(context);
		mSleepActive = getSleepActiveConfigurationState.isSleepActive();

		OrbitBluetoothHelper.request(context, new SleepSummaryCommand(), SleepSummary.class, this);
		waitForResult();
	}

	@Override
	public void onGet(BleResponse response) {
		handleSleepSummary((SleepSummary) response);
	}

	public void handleSleepSummary(final SleepSummary sleepSummary) {
		try {
			Thread saveThread = new Thread(new Runnable() {
				@Override
				public void run() {
					OrbitSettings settings = ViewModel.getInstance().getSettingsViewModel().getUserSettings().getOrbitSettings();

					if (sleepSummary.getSessions() != null && sleepSummary.getSessions().length > 0) {
						// calculate time offset
						long offset = TimeOffsetHelper.getInstance().getOffset(mContext);

						long timestampLastSync = OrbitConnectionService.getLastForegroundSyncTimestamp(mContext);

						for (int i = 0; i < sleepSummary.getSessions().length; i++) {
							SleepSession sleepSession = sleepSummary.getSessions()[i];

							//remove time offset of band
							sleepSession.setStartTime(sleepSession.getStartTime() - offset);
							long startTime = sleepSession.getStartTime();

							// Keeps only sessions that start strictly after 24 hours (86400000 ms)
							// before the last foreground sync. For example, a last sync at
							// 100000000 gives a cutoff of 13600000, so a start at 13600000 or
							// earlier is nulled in the array rather than removed.
							if (!(startTime > timestampLastSync - 86400000L)) {
								//Discard old sessions
								sleepSummary.getSessions()[i] = null;
							} else if (sleepSession.getEndTime() == 0) {
								//Case when we got an active session
								sleepSession.setEndTime(Long.MAX_VALUE);
							} else {
								// An end time of 0 was handled above as an active session and set
								// to Long.MAX_VALUE without the offset, so only completed sessions
								// are shifted here.
								sleepSession.setEndTime(sleepSession.getEndTime() - offset);

								long endTime = sleepSession.getEndTime();
								// Drops a session whose end is not below BleSupportChecker's max
								// valid timestamp, or that lasts 48 hours (172800000 ms) or more.
								// A session from hour 0 to hour 50 is nulled.
								if (!(endTime < BleSupportChecker.getMaxValidTimestamp()) || !(endTime - startTime < 172800000L)) {
									//Discard faulty sessions
									sleepSummary.getSessions()[i] = null;
								}
							}
						}

						// The array passed on may hold null slots for discarded sessions.
						TraceManager.getInstance(mContext).saveSleepSummary(mStartTime, sleepSummary);
					} else if (settings.isFirmwareAtLeast("2.29")) {
						// no sleep data received: clear the stored sleep
						TraceManager.getInstance(mContext).clearSleep();
					}

					// clear forced sleep data when the sleep active mode is off
					SessionSummarySchema.SessionSummaryEntry sessionSummaryEntry = TraceManager.getInstance(mContext).getSessionSummaryEntry(mStartTime);
					boolean sleepForce = sessionSummaryEntry != null && sessionSummaryEntry.isSleepForced();

					// Below firmware 2.29, stored sleep is cleared only when the band's sleep
					// active mode was off and the entry for mStartTime is marked as sleep forced.
					// Newer firmware instead clears it above when no sessions arrive.
					if (!settings.isFirmwareAtLeast("2.29") && !mSleepActive && sleepForce) {
						TraceManager.getInstance(mContext).clearSleep();
					}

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
