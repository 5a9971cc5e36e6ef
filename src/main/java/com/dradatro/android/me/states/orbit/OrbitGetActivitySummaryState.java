/*
 * Requests the activity summary from the Orbit, waits for it, and offers the entry with the newest
 * date. The summary is stored by setActivitySummary, which also releases the wait.
 */
package com.dradatro.android.me.states.orbit;

import android.content.Context;

import com.dradatro.android.btle.data.DeviceData;
import com.dradatro.android.btle.orbit.data.ActivitySummary;
import com.dradatro.android.btle.orbit.data.ActivitySummaryEntry;
import com.dradatro.android.btle.orbit.request.GetActivitySummaryRequest;
import com.dradatro.android.me.devices.orbit.OrbitBluetoothHelper;
import com.dradatro.android.me.exceptions.OrbitConnectionException;
import com.dradatro.android.me.states.data.BaseState;

public class OrbitGetActivitySummaryState extends BaseState implements OrbitBluetoothHelper.DataListener {

    private static final String TAG = OrbitGetActivitySummaryState.class.getSimpleName();
    private ActivitySummary activitySummary;

    @Override
    public void onGet(DeviceData dataToGet) {
        setActivitySummary((ActivitySummary) dataToGet);
    }

    public void start(Context context) throws Exception {
        OrbitBluetoothHelper.request(context, new GetActivitySummaryRequest(), ActivitySummary.class, this);
        await();
    }

    public void setActivitySummary(ActivitySummary summary) {
        activitySummary = summary;
        condition.open();
    }

    /**
     * Needs a summary from a successful start. Returns the entry with the greatest date in
     * milliseconds, the first one on ties, or null when there are no entries. Since latestDate
     * starts at 0, only dates after the epoch can be chosen.
     */
    public ActivitySummaryEntry getLatestSummary() {
        long latestDate = 0;
        ActivitySummaryEntry latestSummary = null;

        for (final ActivitySummaryEntry summary : activitySummary.getEntries()) {
            if (summary.getDate().getTimeInMillis() > latestDate) {
                latestDate = summary.getDate().getTimeInMillis();
                latestSummary = summary;
            }
        }

        return latestSummary;
    }

    @Override
    public void onError() {
        exception = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
