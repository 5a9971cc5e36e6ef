/*
 * Combines lists of movement records into one minute-by-minute trace per daily session. Callers
 * set the user id, add sessions and record lists, then call merge(). It flattens the lists,
 * assigns records to each session containing their timestamp, sorts them, collapses equal
 * timestamps through the subclass's mergeInternally, and pads with zero-step records at the
 * session bounds and in missing minutes. Session traces are concatenated in the session map's
 * iteration order; records outside every session are dropped.
 */
package com.dradatro.android.me.models.merger;

import android.support.annotation.NonNull;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;
import java.util.Map;

import app.core.MeUtils;
import app.core.MovementTable;
import app.core.SessionColumns;

public abstract class Merger {

    /**
     * Sensor id of the padding records at a session's start and end; records filled into gaps take
     * the following record's sensor id instead.
     */
    public static final short FAKE_STEP_SENSOR_ID_FOR_FILLING = -1 ;

    private final List<List<MovementTable.MovementRecord>> stepListsToMerge;
    private final List<SessionColumns.DailySession> dailySessions;
    /**
     * Records assigned to each session during merge(), one list per session.
     */
    private final Map<SessionColumns.DailySession, List<MovementTable.MovementRecord>> dailyStepTraces;
    private long userId ;

    public Merger() {
        stepListsToMerge = new ArrayList<>();
        dailySessions = new ArrayList<>();
        dailyStepTraces = new HashMap<>();
    }

    /**
     * merge() collapses only adjacent records with equal timestamps, so the records' natural
     * ordering must bring equal timestamps together.
     */
    private static void sort(List<MovementTable.MovementRecord> list) {
        if (list!=null && list.size()>=2) {
            Collections.sort(list);
        }
    }

    public void setUserId(long userId) {
        this.userId = userId ;
    }

    public void addDailySessions(List<SessionColumns.DailySession> sessions) {
        dailySessions.addAll(sessions);
    }

    public void addValues(@NonNull List<MovementTable.MovementRecord> step) {
        stepListsToMerge.add(step);
    }

    public List<MovementTable.MovementRecord> merge() {
        // Returns null rather than an empty list when addValues was never called; with no sessions
        // the result is an empty list.
        if (stepListsToMerge.isEmpty()) {
            return null;
        }

        List<MovementTable.MovementRecord> allSteps;
        if (stepListsToMerge.size() > 1) {
            int totalCount = 0;
            for (List<MovementTable.MovementRecord> list : stepListsToMerge) {
                totalCount += list.size();
            }


            allSteps = new ArrayList<>(totalCount);
            for (List<MovementTable.MovementRecord> list : stepListsToMerge) {
                allSteps.addAll(list);
            }
        } else {
            allSteps = new ArrayList<>(stepListsToMerge.get(0));
        }

        for (SessionColumns.DailySession s : dailySessions) {
            final List<MovementTable.MovementRecord> sessionSteps = new LinkedList<>();
            dailyStepTraces.put(s, sessionSteps);
            for (MovementTable.MovementRecord step : allSteps) {
                // A zero-length range at the record's timestamp; a record inside overlapping
                // sessions is added to each of them.
                if (s.overlaps(step.timeStamp, step.timeStamp)) {
                    sessionSteps.add(step);
                }
            }
        }

        final List<MovementTable.MovementRecord> result = new LinkedList<>();
        for (Map.Entry<SessionColumns.DailySession, List<MovementTable.MovementRecord>> entry : dailyStepTraces.entrySet()) {
            List<MovementTable.MovementRecord> list = entry.getValue();
            if (list == null) {
                list = new LinkedList<>();
            }

            sort(list);

            final List<MovementTable.MovementRecord> merged = new LinkedList<>();
            MovementTable.MovementRecord previous = null;
            for (MovementTable.MovementRecord current : list) {
                // Equal timestamps fold left: a, b, c at one time become
                // mergeInternally(mergeInternally(a, b), c), since previous then points to the
                // merged record.
                if (previous == null || previous.timeStamp != current.timeStamp) {
                    merged.add(current);
                } else {
                    final MovementTable.MovementRecord mergedSteps = mergeInternally(previous, current);
                    merged.remove(previous);
                    merged.add(mergedSteps);
                    previous = mergedSteps;
                    continue;
                }

                previous = current;
            }


            final SessionColumns.DailySession session = entry.getKey();
            // Start padding goes in before end padding so an empty session gets both bounds, and
            // fillHoles then fills the minutes between them.
            addStartTimestampStep(merged, session.startTimestamp);

            if (session.isEndOfDay()) {
                // An end-of-day session is padded up to the current time instead of its stored
                // end.
                addEndTimestampStep(merged, MeUtils.getCurrentTimeMillis());
            } else {
                addEndTimestampStep(merged, session.endTimestamp);
            }

            fillHoles(merged);

            result.addAll(merged);
        }


        return result;
    }

    protected abstract MovementTable.MovementRecord mergeInternally(MovementTable.MovementRecord previous, MovementTable.MovementRecord current);


    /**
     * Inserts one zero-step record per missing whole minute between neighbours: previous in minute
     * 5 and current in minute 8 insert records at 6*60000 and 7*60000 before current. The iterator
     * steps back over current, adds before it and steps past it again; the first pass compares
     * record 0 with itself and inserts nothing.
     */
    private void fillHoles(List<MovementTable.MovementRecord> records) {
        if (records.size() <= 1) {
            return;
        }
        MovementTable.MovementRecord previous = records.get(0);
        final ListIterator<MovementTable.MovementRecord> iterator = records.listIterator();
        while (iterator.hasNext()) {
            MovementTable.MovementRecord current = iterator.next();
            long currentMinute = current.timeStamp / 60000L;
            long previousMinute = previous.timeStamp / 60000L;

            // insert an empty record for every missing minute before the current one
            while ((++previousMinute - currentMinute) < 0) {
                final MovementTable.MovementRecord ms = new MovementTable.MovementRecord();
                ms.userId = userId;
                ms.steps = 0;
                ms.timeStamp = previousMinute * 60000L;
                ms.sensorId = current.sensorId;
                ms.movementType = null;
                iterator.previous();
                iterator.add(ms);
                iterator.next();
            }

            previous = current;
        }
    }

    /**
     * The start is floored to a minute and padded only when the first record is more than a minute
     * later: a start at 20 s floors to 0, a first record at 60000 adds nothing, one at 90000 adds
     * a zero record.
     */
    private void addStartTimestampStep(List<MovementTable.MovementRecord> list, long currentTimestamp) {
        final long minuteTimestamp = MeUtils.floorToMinute(currentTimestamp);
        if (list.isEmpty() || (list.get(0).timeStamp - minuteTimestamp) > 60000L) {
            final MovementTable.MovementRecord step = new MovementTable.MovementRecord();
            step.userId = userId;
            step.steps = 0;
            step.timeStamp = minuteTimestamp;
            step.sensorId = FAKE_STEP_SENSOR_ID_FOR_FILLING;
            step.movementType = null;
            list.add(0, step);
        }
    }

    /**
     * Unlike the start, the end timestamp stays unfloored, and padding is added only when it lies
     * more than a minute after the last record.
     */
    private void addEndTimestampStep(List<MovementTable.MovementRecord> list, long currentTimestamp) {
        if (list.isEmpty() || (currentTimestamp - list.get(list.size() - 1).timeStamp) > 60000L) {
            final MovementTable.MovementRecord step = new MovementTable.MovementRecord();
            step.userId = userId;
            step.steps = 0;
            step.timeStamp = currentTimestamp;
            step.sensorId = FAKE_STEP_SENSOR_ID_FOR_FILLING;
            step.movementType = null;
            list.add(step);
        }
    }
}
