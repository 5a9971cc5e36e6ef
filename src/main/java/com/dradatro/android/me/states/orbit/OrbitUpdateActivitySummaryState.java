/*
 * Pushes a correction to the Orbit's activity totals. It subtracts the Orbit's own summary from
 * the current trace session's totals and writes that difference as an ActivitySummaryPacket. It
 * then blocks until the write callback reports success or error.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.orbit.model.ActivitySummary;
import com.dradatro.android.btle.orbit.model.ParameterOffset;
import com.dradatro.android.btle.orbit.packets.ActivitySummaryPacket;
import com.dradatro.android.me.connection.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.contentProvider.trace.TraceContentManager;
import com.dradatro.android.me.contentProvider.trace.model.session.TraceSessionRecord;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

/**
 * sync a orbit activity summary
 *
 */
public class OrbitUpdateActivitySummaryState extends BaseState implements
		OrbitBluetoothHelper.WriteListener {
	/**
	 * The Orbit-side totals that the offsets are computed against.
	 */
	ActivitySummary summary;

	public OrbitUpdateActivitySummaryState(long timeFrom, ActivitySummary summary) {
		super(timeFrom);
		this.summary = summary;
	}

	public void execute(Context context) throws Exception {
		// get orbit activity summary
		TraceSessionRecord currentActivity = TraceContentManager.getInstance().getCurrentSession();

		// compute the offset
		ParameterOffset summaryUpdate = new ParameterOffset();
		// The offset is phone total minus device total: 1200 session steps against 1000 on the
		// device writes 200.
		summaryUpdate.setSteps(currentActivity.steps - summary.getSteps());
		summaryUpdate.setDistance(currentActivity.distance - summary.getDistance());
		summaryUpdate.setCalories(currentActivity.calories - summary.getCalories());
        // Only the upper bound is clamped before the cast to short, so a difference of 40000
        // becomes 32767.
        summaryUpdate.setActiveMinutes((short)Math.min(currentActivity.activeMinutes - summary.getActiveMinutes(), Short.MAX_VALUE));

		ActivitySummaryPacket summaryPackage = new ActivitySummaryPacket(summaryUpdate);
		// apply the new computed activity summary to the orbit
		OrbitBluetoothHelper.write(context, summaryPackage,
				this);
		// Blocks until onSuccess or onError opens the condition.
		waitForResponse();

	}

	@Override
	public void onError() {
		// Records the failure for the state before releasing the waiting execute.
		this.error = new OrbitConnectionException(this.getClass()
				.getSimpleName());
		condition.open();
	}

	@Override
	public void onSuccess() {
		condition.open();
	}

}
