/*
 * Converts data read from the wearable into database records, and builds the user profile sent
 * back to it. The sample mappers shift the device start time by the DateCache timestamp, lay out
 * one record per value at a fixed spacing for each data type, and turn each type's no-data marker
 * into 0. The happiness mapper instead shifts each marker on its own. buildUserData pulls gender,
 * height, birthday, weight and step goal from the UserSession and the last daily session.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.btle.wearable.data.AmbientData;
import com.dradatro.android.btle.wearable.data.HappyTrackingData;
import com.dradatro.android.btle.wearable.data.StepData;
import com.dradatro.android.btle.wearable.data.TemperatureData;
import com.dradatro.android.btle.wearable.data.UserData;
import com.dradatro.android.network.sample.data.moodsample.FeelingType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;

public final class WearableDataMapper {
    public static List<MovementTable.MovementRecord> toStepSamples(Context context, long userId, StepData stepData) {
        final int SAMPLE_TIMEFRAME_MILLIS = 60000;
        List<MovementTable.MovementRecord> samples = new LinkedList<>();

        // Each step value covers one minute, and the start is floored to the minute so records
        // line up on minute boundaries. Example: a shifted start of 10:00:30 with values 12, 255
        // and 7 yields 10:00 with 12, 10:01 with 0 and 10:02 with 7.
        long timestamp = stepData.getStartTime() - DateCache.getInstance().getTimestamp(context);
        timestamp = MeUtils.floorToMinute(timestamp);
        for (Integer numberOfSteps : stepData.getSteps()) {
            // 255 marks a minute with no data and is stored as 0 steps.
            short aggregatedSteps = numberOfSteps.shortValue() == 255 ? (short) 0 : numberOfSteps.shortValue();

            MovementTable.MovementRecord sample = new MovementTable.MovementRecord();
            sample.userId = userId;
            sample.steps = aggregatedSteps;
            sample.timeStamp = timestamp;
            // The sensor id 2 matches the wearable entry in SensorRegistry.
            sample.sensorId = 2;
            sample.movementType = null;
            timestamp += SAMPLE_TIMEFRAME_MILLIS;
            samples.add(sample);
        }

        return samples;
    }

    public static List<MeasurementTable.MeasurementRecord> toTemperatureSamples(Context context, long userId, TemperatureData temperatureData) {
        // Temperature values are ten minutes apart and the start is not floored. The value at
        // index 3 is stamped 1,800,000 ms after the start, and 127 becomes 0.
        long timestamp = temperatureData.getStartTime() - DateCache.getInstance().getTimestamp(context);

        List<MeasurementTable.MeasurementRecord> samples = new ArrayList<>();
        for (int i = 0; i < temperatureData.getTemperatures().size(); i++) {
            final int SAMPLE_TIMEFRAME_MILLIS = 10 * 60 * 1000;
            long aggregatedTimestamp = timestamp + (SAMPLE_TIMEFRAME_MILLIS * i);

            final int TEMPERATURE_UNAVAILABLE = 127;
            int temperature = temperatureData.getTemperatures().get(i) == TEMPERATURE_UNAVAILABLE ? 0 :temperatureData.getTemperatures().get(i);

            samples.add(new MeasurementTable.MeasurementRecord(userId, aggregatedTimestamp, temperature, MeasurementTable.MeasurementType.TEMP));
        }

        return samples;
    }

    public static List<MeasurementTable.MeasurementRecord> toAmbientSamples(Context context, long userId, AmbientData ambientData) {
        long timestamp = ambientData.getStartTime() - DateCache.getInstance().getTimestamp(context);

        List<MeasurementTable.MeasurementRecord> samples = new ArrayList<>();
        for (int i = 0; i < ambientData.getAmbient().size(); i++) {
            // Ambient readings are three minutes apart, so index 2 lands 360,000 ms after the
            // start; 255 becomes 0 and the record type is LIGHT.
            final int SAMPLE_TIMEFRAME_MILLIS = 3 * 60 * 1000;
            long aggregatedTimestamp = timestamp + (SAMPLE_TIMEFRAME_MILLIS * i);

            final int AMBIENT_UNAVAILABLE = 255;
            int ambient = ambientData.getAmbient().get(i) == AMBIENT_UNAVAILABLE ? 0 : ambientData.getAmbient().get(i);samples.add(new MeasurementTable.MeasurementRecord(userId, aggregatedTimestamp, ambient, MeasurementTable.MeasurementType.LIGHT));
        }

        return samples;
    }

    public static List<MoodSampleDb.MoodSampleRecord> toHappinessSamples(Context context, long userId, HappyTrackingData happyTrackingData) {
        List<MoodSampleDb.MoodSampleRecord> samples = new ArrayList<>();
        long timestamp = DateCache.getInstance().getTimestamp(context);
        long[] markerValues = happyTrackingData.getHappyTracking();

        for (long markerValue : markerValues) {
            MoodSampleDb.MoodSampleRecord sample = new MoodSampleDb.MoodSampleRecord();
            sample.sampleId = MeUtils.getAppIdentifier();
            // Each marker is shifted by the same DateCache timestamp, and that timestamp, cast to
            // int, is also stored in the zone offset field.
            sample.startTimestamp = markerValue - timestamp;
            sample.startTimestampZoneOffset = (int) timestamp;

            sample.userId = userId;
            // Every marker becomes an AWESOME feeling; the markers carry no other value.
            sample.feeling = FeelingType.AWESOME;
            samples.add(sample);
        }

        return samples;
    }

    public static UserData buildUserData(Context context, UserSession session) {
        final UserData userData = new UserData();

        userData.setGender(session.gender.getValue());
        // Height is multiplied by 100 and rounded, so 1.75 becomes 175.
        userData.setHeight(Math.round(session.height.getValue() * 100));

        userData.setDay(session.birthday.getValue().get(Calendar.DAY_OF_MONTH));
        // Calendar months start at 0, so 1 is added to give 1 to 12.
        userData.setMonth(session.birthday.getValue().get(Calendar.MONTH) + 1);
        userData.setYear(session.birthday.getValue().get(Calendar.YEAR));

        final SessionColumns.DailySession lastDailySession = MeContentProvMgr.getInstance(context).getLastDailySession(session.userId.getValue());

        // A missing session, or a goal of 0 or below, falls back to the default goal for metric 0.
        if (lastDailySession != null && lastDailySession.stepsGoalThreshold > 0) {
            userData.setStepGoal(lastDailySession.stepsGoalThreshold);
        } else {
            userData.setStepGoal(MetricDefaults.getMetricGoal(0));
        }

        // Stride is always sent as 80.
        userData.setStride(80);

        // Round to 0 Decimal digits.
        userData.setWeight(Math.round(session.weight.getValue()));

        return userData;
    }
}
