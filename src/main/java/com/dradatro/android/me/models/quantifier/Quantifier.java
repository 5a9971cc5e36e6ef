/*
 * Sums a time-ordered list of movement records into 15-minute buckets of calories, steps, distance
 * and active minutes, using the body values and BMR given at construction. For each record,
 * quantify finds the sorted session that contains its timestamp and checks that session's samples
 * for a sleep-session sample. It then derives step length, speed, MET and calories through
 * CalorieCalculator, rounding each value before it feeds the next.
 */
package com.dradatro.android.me.models.quantifier;

import android.content.Context;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.me.models.QuantifiedStepsPerMinute;
import com.dradatro.android.network.sample.data.base.RelationshipType;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.ListIterator;

import app.core.CalorieCalculator;
import app.core.MeUtils;
import app.core.SessionColumns.DailySession;
import app.core.RelationshipSchema.RelationshipEntity;
import app.core.DataTables.DataRow;
import app.core.MovementTable.MovementRecord;
import app.core.MovementTable.MovementKind;

public class Quantifier {

    /**
     * These are scale factors for round, not digit counts: 10^2 keeps two decimals and 10^4 keeps
     * four.
     */
    private static final int ROUND_DECIMALS_STEP_LENGTH = (int) Math.pow(10, 2);
    private static final int ROUND_DECIMALS_SPEED = (int) Math.pow(10, 2);
    private static final int ROUND_DECIMALS_MET = (int) Math.pow(10, 4);
    private static final int ROUND_DECIMALS_CALORIES = (int) Math.pow(10, 4);
    private static final int ROUND_DECIMALS_DISTANCE = (int) Math.pow(10, 2);

    private float height;
    private float weight;
    private int gender;
    private int age;
    private final double bmr;

    public Quantifier(float height, float weight, int gender, int age, float bmr) {
        this.height = height;
        this.weight = weight;
        this.gender = gender;
        this.age = age;
        this.bmr = bmr;
    }

    /**
     * Math.round rounds halves up, so 0.125 with factor 100 gives 12.5 -> 13 -> 0.13.
     */
    private static double round(double value, int decimals) {
        // trick: make value integral for getting rid of floating point representation.
        // 123.1234 * 100 = 12312.34 -> 12312 -> 123.12
        return Math.round(value * decimals) / (double) decimals;
    }

    /**
     * Returns null when either list is null or empty, so movements with no sessions give no result
     * at all.
     */
    public List<QuantifiedStepsPerMinute> quantify(Context context, List<MovementRecord> movements, List<DailySession> sleepSessions) {
        if (movements != null && !movements.isEmpty() && sleepSessions != null && !sleepSessions.isEmpty()) {
            // Sorting a copy leaves the caller's list order as it was; the forward-only iterator
            // below relies on this sorted order.
            sleepSessions = new ArrayList<>(sleepSessions);
            Collections.sort(sleepSessions);

            LongSparseArray<QuantifiedStepsPerMinute> quantifiedStepsPerMinutes = new LongSparseArray<>(movements.size());

            boolean isInSleepSession = false;
            ListIterator<DailySession> it = sleepSessions.listIterator();
            // No session is current until the first movement is matched against one.
            DailySession session = null;
            for (MovementRecord movement : movements) {

                // advance to the session containing this movement and check whether it is a sleep session
                if (session == null || !session.containsTimestamp(movement.timeStamp)) {
                    // Sessions are only walked forward, so movements are expected in time order.
                    // A movement outside every remaining session leaves the iterator where it was
                    // and is not counted as sleep.
                    isInSleepSession = false;
                    session = null;
                    // Remember where the search began so an unsuccessful scan can rewind, and the
                    // next movement searches the same sessions again.
                    final int mark = it.nextIndex();
                    while (it.hasNext()) {
                        session = it.next();
                        if (session.containsTimestamp(movement.timeStamp)) {
                            // The SAMPLES relation is loaded once per session entered, not once
                            // per movement; later movements in the same session reuse
                            // isInSleepSession.
                            final RelationshipEntity samplesRelationship = session.getRelations(context).get(RelationshipType.SAMPLES);
                            if (null != samplesRelationship) {
                                final List<DataRow> sessionSamples = samplesRelationship.loadItems(context);
                                if (null != sessionSamples && !sessionSamples.isEmpty()) {
                                    // One sample or many, the outcome is the same: any
                                    // SLEEP_SESSION sample marks the whole session as sleep.
                                    if (sessionSamples.size() == 1) {
                                        if (sessionSamples.get(0).sampleType == SampleType.SLEEP_SESSION) {
                                            isInSleepSession = true;
                                        }
                                    } else {
                                        for (DataRow sample : sessionSamples) {
                                            if (sample.sampleType == SampleType.SLEEP_SESSION) {
                                                isInSleepSession = true;
                                                break;
                                            }
                                        }
                                    }
                                }
                            }
                            break;
                        }
                    }
                    // After an unsuccessful scan, session holds the last session tried; clearing
                    // it prevents a false cache hit on the next movement.
                    if (session != null && !session.containsTimestamp(movement.timeStamp)) {
                        session = null;
                        it = sleepSessions.listIterator(mark);
                    }
                }

                // Each value is built from the previous rounded one, so step length is cut to two
                // decimals before speed is computed from it.
                final double stepLength = round(CalorieCalculator.calculateHeartRateCalories(height, movement.steps, gender), ROUND_DECIMALS_STEP_LENGTH);
                final double speed = round(CalorieCalculator.calculateCalories(stepLength, movement.steps), ROUND_DECIMALS_SPEED);
                final double met = round(CalorieCalculator.getMetFactor(speed, isInSleepSession, movement), ROUND_DECIMALS_MET);
                final double calories = round(CalorieCalculator.getDayFraction(met, bmr), ROUND_DECIMALS_CALORIES);
                final boolean isIntensive = CalorieCalculator.isVigorous(met);
                // Example: 100 steps with step length 75.5 gives 100 * 75.5 / 100 = 75.5.
                final double distance = round(movement.steps * stepLength / 100.0, ROUND_DECIMALS_DISTANCE);

                // Several movements can share a bucket; the first creates its row and later ones
                // add to it.
                final long timestamp = MeUtils.roundDownTo15Minutes(movement.timeStamp);
                QuantifiedStepsPerMinute quantifiedStepsPerMinute = quantifiedStepsPerMinutes.get(timestamp);
                if (null == quantifiedStepsPerMinute) {
                    quantifiedStepsPerMinute = new QuantifiedStepsPerMinute(timestamp);
                    quantifiedStepsPerMinutes.put(timestamp, quantifiedStepsPerMinute);
                }

                // Calories count for every movement, while steps and distance skip SLEEP
                // movements; this uses the record's own kind, not isInSleepSession.
                quantifiedStepsPerMinute.addCalories(calories);

                if (movement.movementType != MovementKind.SLEEP) {
                    quantifiedStepsPerMinute.addSteps(movement.steps);
                    quantifiedStepsPerMinute.addDistance(distance);
                }

                // Each vigorous movement record adds one active minute to its bucket.
                if (isIntensive) {
                    quantifiedStepsPerMinute.incrementActiveMinute();
                }

            }

            // valueAt walks keys in ascending order, so the list runs from the earliest bucket to
            // the latest.
            int aux = quantifiedStepsPerMinutes.size();
            List<QuantifiedStepsPerMinute> output = new ArrayList<>(aux);
            for (int i = 0; i < aux; i++) {
                output.add(quantifiedStepsPerMinutes.valueAt(i));
            }

            return output;
        }
        return null;
    }

}
