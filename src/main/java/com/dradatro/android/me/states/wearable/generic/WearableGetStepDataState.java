package com.dradatro.android.me.states.wearable.generic;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.StepData;
import com.dradatro.android.me.exceptions.WearableConnectionException;

import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import app.core.BlockingOperation;
import app.core.MeContentProvMgr;
import app.core.MovementTable;
import app.core.Payload;
import app.core.SleepSessionTables;
import app.core.StepDataDecoder;
import app.core.WearableConnectionFacade;
import app.core.WearableDataMapper;
import o.SampleDatabase;

/**
 * Requests step data from the wearable, turns it into per-minute points marked as STEP or SLEEP,
 * and stores them.
 */
public class WearableGetStepDataState extends BlockingOperation implements WearableConnectionFacade.GetCallback {
    private Context appContext;
    private long userId;

    private class StepTimeComparator implements Comparator<SleepSessionTables.SleepSession> {
        @Override
        public int compare(SleepSessionTables.SleepSession item1, SleepSessionTables.SleepSession item2) {
            // Orders sessions by ascending start time. Equal starts compare as 0.
            return item1.startTimestamp > item2.startTimestamp ? 1 : item1.startTimestamp == item2.startTimestamp ? 0 : -1;
        }
    }

    public WearableGetStepDataState(long userId) {
        this.userId = userId;
    }

    @Override
    public final void initialize(Context context) throws Exception {
        this.appContext = context;
        WearableConnectionFacade.requestData(context, new StepDataDecoder(), StepData.class, this);
        // Blocks for up to 120 s. onGet or onError opens the condition that ends the wait.
        awaitTimeout(120000L);
    }

    @Override
    public void onError() {
        // The error is set before opening, so the waiting thread sees it.
        this.error = new WearableConnectionException(super.getClass().getSimpleName());
        this.condition.open();
    }

    @Override
    public void onGet(Payload payload) {
        StepData data = (StepData) payload;
        try {
            Context context = this.appContext;
            // One point per minute from the device's start time; an entry of 255 is stored as zero
            // steps.
            List<MovementTable.MovementRecord> stepDataPoints = WearableDataMapper.toStepSamples(context, this.userId, data);
            // If the step list is empty, the range stays at MAX_VALUE..0 for the lookups below.
            long minTime = Long.MAX_VALUE;
            long maxTime = 0;
            for (MovementTable.MovementRecord p : stepDataPoints) {
                if (p.timeStamp < minTime) {
                    minTime = p.timeStamp;
                }
                if (p.timeStamp > maxTime) {
                    maxTime = p.timeStamp;
                }
            }
            List<SleepSessionTables.SleepSession> sessions = MeContentProvMgr.getInstance(this.appContext).findSessions(this.userId, minTime, maxTime);
            if (sessions.isEmpty()) {
                for (MovementTable.MovementRecord point : stepDataPoints) {
                    point.movementType = MovementTable.MovementKind.STEP;
                }
            } else {
                Collections.sort(sessions, new StepTimeComparator());
                Collections.sort(stepDataPoints);
                Iterator iterator = sessions.iterator();
                // next() is safe here because the list is not empty.
                SleepSessionTables.SleepSession currentSession = (SleepSessionTables.SleepSession) iterator.next();
                for (MovementTable.MovementRecord point : stepDataPoints) {
                    long timestamp = point.timeStamp;
                    if (currentSession.startTimestamp <= timestamp && timestamp <= currentSession.endTimestamp) {
                        point.movementType = MovementTable.MovementKind.SLEEP;
                    } else {
                        // For a point outside the current session, the cursor moves to the first
                        // session ending at or after the point, or to the last session, and later
                        // points are checked against it. The point counts as sleep if that session
                        // contains it, otherwise as steps.
                        while (point.timeStamp > currentSession.endTimestamp && iterator.hasNext()) {
                            currentSession = (SleepSessionTables.SleepSession) iterator.next();
                        }
                        point.movementType = (currentSession.startTimestamp <= timestamp && timestamp <= currentSession.endTimestamp) ? MovementTable.MovementKind.SLEEP : MovementTable.MovementKind.STEP;
                    }
                }
            }
            SampleDatabase.getInstance(this.appContext).insertMovements(stepDataPoints);
            MeContentProvMgr.getInstance(this.appContext).updateSleepEfficiency(MeContentProvMgr.getInstance(this.appContext).findSessionsAsList(this.userId, minTime, maxTime));
            // Both the success and failure paths open the condition, so the waiter never runs
            // into the timeout.
            this.condition.open();
        } catch (Exception e) {
            this.error = e;
            this.condition.open();
        }
    }
}
