/*
 * Requests the activity summaries from the connected Orbit and blocks in execute until a response
 * or an error arrives; callers then pick the most recent summary. onGet casts the response and
 * hands it to onSummaryReceived, which stores it and opens condition. onError sets error instead.
 */
package com.dradatro.android.me.states;

import android.content.Context;

import com.dradatro.android.btle.orbit.data.ActivitySummary;
import com.dradatro.android.btle.orbit.data.ActivitySummaryResponse;
import com.dradatro.android.btle.orbit.data.OrbitResponse;
import com.dradatro.android.btle.orbit.protocol.GetActivitySummaryRequest;
import com.dradatro.android.me.device.orbit.OrbitConnection;
import com.dradatro.android.me.exceptions.OrbitConnectionException;

public class OrbitGetActivitySummaryState extends BaseOrbitState implements OrbitConnection.ResponseListener {
    private static final String TAG = OrbitGetActivitySummaryState.class.getSimpleName();

    /**
     * Set only when a response arrives. It is null before that or after an error, and
     * getLatestSummary would then fail on it.
     */
    private ActivitySummaryResponse summary;

    public void execute(Context context) throws Exception {
        OrbitConnection.request(context, new GetActivitySummaryRequest(), ActivitySummaryResponse.class, this);
        waitForResponse();
    }

    public void onSummaryReceived(ActivitySummaryResponse summary) {
        this.summary = summary;
        condition.open();
    }

    /**
     * Keeps the summary with the strictly greatest timestamp in milliseconds, and ties keep the
     * earlier array entry. Because the search starts at 0, an empty array, or one whose timestamps
     * are all 0 or below, returns null.
     */
    public ActivitySummary getLatestSummary() {
        long latestTimestamp = 0;
        ActivitySummary latestSummary = null;

        ActivitySummary[] summaries = summary.getSummaries();
        for (ActivitySummary singleSummary : summaries) {
            if (singleSummary.getTimestamp().getTimeInMillis() > latestTimestamp) {
                latestTimestamp = singleSummary.getTimestamp().getTimeInMillis();
                latestSummary = singleSummary;
            }
        }
        return latestSummary;
    }

    @Override
    public void onGet(OrbitResponse result) {
        onSummaryReceived((ActivitySummaryResponse) result);
    }

    @Override
    public void onError() {
        error = new OrbitConnectionException(getClass().getSimpleName());
        condition.open();
    }
}
