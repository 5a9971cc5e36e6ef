package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;
import android.content.SharedPreferences;

import com.dradatro.android.btle.wearable.data.StepData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.TimeZone;

import o.ActivityData;
import o.ConfigSync;
import o.DataObject;
import o.PrefsHolder;
import o.SleepSessionContract;
import o.SleepSessionStore;
import o.StatsCalculator;
import o.StepDataRequest;
import o.TimezoneCache;
import o.WearableState;

/**
 * Requests step data from the wearable, turns it into per-minute points marked as STEP or SLEEP,
 * and stores them.
 */
public class WearableGetStepDataState extends WearableState implements ConfigSync.GetCallback {
    private Context appContext;
    private long startTime;

    private class StepTimeComparator implements Comparator<SleepSessionContract.SleepSession> {
        @Override
        public int compare(SleepSessionContract.SleepSession item1, SleepSessionContract.SleepSession item2) {
            // Orders sessions by ascending start time. Equal starts compare as 0.
            return item1.startTime > item2.startTime ? 1 : item1.startTime == item2.startTime ? 0 : -1;
        }
    }

    public WearableGetStepDataState(long startTime) {
        this.startTime = startTime;
    }

    @Override
    public final void beginStepRequest(Context context) throws Exception {
        this.appContext = context;
        ConfigSync.request(context, new StepDataRequest(), StepData.class, this);
        // Blocks for up to 120 s. onGet or onError opens the completion that ends the wait.
        awaitResponse(120000L);
    }

    @Override
    public void onError() {
        // The error is set before opening, so the waiting thread sees it.
        this.error = new WearableConnectionException(super.getClass().getSimpleName());
        this.completion.open();
    }

    @Override
    public void onGet(DataObject obj) {
        StepData data = (StepData) obj;
        try {
            Short valueShort;
            Context context = this.appContext;
            // The constructor value is used as each point's userId and as the key for the session
            // lookups.
            long wearableId = this.startTime;
            List<ActivityData.Point> stepDataPoints = new LinkedList<>();
            long startTime = data.mStartTime;
            TimezoneCache timezoneCache = TimezoneCache.getInstance();
            long timezoneOffset;
            // Use the cached timezone only when its timestamp is recent enough, else the stored one
            if (timezoneCache.cachedTime.utcTimestamp > 1406851200000L) {
                timezoneOffset = timezoneCache.cachedTime.timezoneOffset;
            } else {
                SharedPreferences preferences = PrefsHolder.getInstance(context).preferences;
                TimeZone zone = TimeZone.getDefault();
                timezoneOffset = preferences.getLong("orbitCacheLastOrbitTimezone",
                        zone.getOffset(GregorianCalendar.getInstance(zone).getTimeInMillis()));
            }
            // Shifts by the offset and floors to the whole minute. Example: start 3,725,000,
            // offset 3,600,000 gives 125,000, which floors to 120,000.
            long adjustedTimestamp = (long) Math.floor((startTime - timezoneOffset) / 60000.0) * 60000L;
            for (Integer step : data.mSteps) {
                // An entry equal to 255 is stored as zero steps. Consecutive entries are one
                // minute apart.
                if (step.shortValue() == (short) 255) {
                    valueShort = (short) 0;
                } else {
                    valueShort = step.shortValue();
                }
                ActivityData.Point pt = new ActivityData.Point();
                pt.userId = wearableId;
                pt.steps = valueShort;
                pt.timestamp = adjustedTimestamp;
                pt.source = 2;
                pt.type = null;
                adjustedTimestamp += 60000L;
                stepDataPoints.add(pt);
            }
            // If mSteps is empty, the range stays at MAX_VALUE..0 for the lookups below.
            long minTime = Long.MAX_VALUE;
            long maxTime = 0;
            for (ActivityData.Point p : stepDataPoints) {
                if (p.timestamp < minTime) {
                    minTime = p.timestamp;
                }
                if (p.timestamp > maxTime) {
                    maxTime = p.timestamp;
                }
            }
            List<SleepSessionContract.SleepSession> sessions = StatsCalculator.getInstance(this.appContext).findSessions(this.startTime, minTime, maxTime);
            if (sessions.isEmpty()) {
                for (ActivityData.Point p2 : stepDataPoints) {
                    p2.type = ActivityData.DataType.STEP;
                }
            } else {
                Collections.sort(sessions, new StepTimeComparator());
                Collections.sort(stepDataPoints);
                Iterator iterator = sessions.iterator();
                // next() is safe here because the list is not empty.
                SleepSessionContract.SleepSession currentSession = (SleepSessionContract.SleepSession) iterator.next();
                for (ActivityData.Point p22 : stepDataPoints) {
                    long timestamp = p22.timestamp;
                    if (currentSession.startTime <= timestamp && timestamp <= currentSession.endTime) {
                        p22.type = ActivityData.DataType.SLEEP;
                    } else {
                        // A point outside the current session counts as steps. The cursor moves to
                        // the first session starting at or after the point, or to the last
                        // session, and later points are checked against it.
                        while (p22.timestamp > currentSession.startTime && iterator.hasNext()) {
                            currentSession = (SleepSessionContract.SleepSession) iterator.next();
                        }
                        p22.type = ActivityData.DataType.STEP;
                    }
                }
            }
            SleepSessionStore.getInstance(this.appContext).store(stepDataPoints);
            StatsCalculator.getInstance(this.appContext).store(StatsCalculator.getInstance(this.appContext).findSessionsAsList(this.startTime, minTime, maxTime));
            // Both the success and failure paths open the completion, so the waiter never runs
            // into the timeout.
            this.completion.open();
        } catch (Exception e) {
            this.error = e;
            this.completion.open();
        }
    }
}
