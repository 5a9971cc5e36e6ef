/*
 * Brings the device's activity summary up to the stored daily session for this state's timestamp.
 * The differences between the session values and the ActivitySummary passed in are sent as an
 * ActivitySummaryUpdate. execute then blocks in waitForCallback until onSuccess or onError opens
 * condition, with onError leaving an OrbitConnectionException in exception.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.commands.UpdateActivitySummaryCommand;
import com.dradatro.android.btle.orbit.data.ActivitySummary;
import com.dradatro.android.btle.orbit.data.ActivitySummaryUpdate;
import com.dradatro.android.me.contentProvider.trace.TraceDatabase;
import com.dradatro.android.me.contentProvider.trace.data.model.DailySession;
import com.dradatro.android.me.device.orbit.OrbitCommunication;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitUpdateActivitySummaryState extends BaseOrbitState implements OrbitCommunication.ResultCallback {

    ActivitySummary activitySummary;

    public OrbitUpdateActivitySummaryState(long timeStamp, ActivitySummary activitySummary) {
        super(timeStamp);
        this.activitySummary = activitySummary;
    }

    @Override
    public void execute(final Context context) throws Exception {

        // The session is looked up by the timestamp passed to the constructor.
        final DailySession session = TraceDatabase.getInstance().getDailySession(timestamp);

        // send only the difference between the stored session and the device summary
        final ActivitySummaryUpdate summaryUpdate = new ActivitySummaryUpdate();
        summaryUpdate.setSteps(session.steps - activitySummary.getSteps());
        summaryUpdate.setDistance(session.distance - activitySummary.getDistance());
        summaryUpdate.setCalories(session.calories - activitySummary.getCalories());
        // The difference is capped at Short.MAX_VALUE before the cast, e.g. 40000 becomes 32767
        // instead of wrapping to -25536. Only the upper bound is capped, so a small negative
        // difference such as -5 passes through unchanged.
        summaryUpdate.setActiveMinutes((short) (Math.min(session.activeMinutes - activitySummary.getActiveMinutes(), Short.MAX_VALUE)));

        OrbitCommunication.send(context, new UpdateActivitySummaryCommand(summaryUpdate), this);
        waitForCallback();
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(this.getClass().getSimpleName());
        condition.open();
    }

    @Override
    public void onSuccess() {
        condition.open();
    }

}
