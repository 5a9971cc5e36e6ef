/*
 * Lists the related resources a request can ask the server to include, each with its query value.
 * It joins a set of them into the comma-separated string passed as the include parameter of the
 * endpoint calls.
 */
package com.dradatro.android.network.sample.data.communication;

import java.util.Arrays;
import java.util.List;

public enum IncludedType
{
    SAMPLES("samples"),
    /**
     * The wire value differs from the constant name, and it matches the snake_case form of
     * RelationshipType.CREATION_APPLICATION.
     */
    APPLICATION("creation_application"),
    PHOTOS("photos"),
    CHEERINGS("cheerings"),

    DAILY_ACTIVE_TIME_TRACE("daily_active_time_trace"),
    DAILY_CALORIES_TRACE("daily_calories_trace"),
    DAILY_DISTANCE_TRACE("daily_distance_trace"),
    DAILY_STEP_TRACE("daily_step_trace"),
    EVENT_TRACE("event_trace"),
    QUANTIZED_ACTIVE_TIME_TRACE("quantized_active_time_trace"),
    QUANTIZED_CALORIES_TRACE("quantized_calories_trace"),
    QUANTIZED_DISTANCE_TRACE("quantized_distance_trace"),
    QUANTIZED_STEP_TRACE("quantized_step_trace"),

    GPS_TRACE("gps_trace"),
    SPEED_TRACE("speed_trace"),
    HEART_RATE_TRACE("heart_rate_trace"),
    CADENCE_TRACE("cadence_trace"),
    STEP_TRACE("step_trace"),
    ELEVATION_TRACE("elevation_trace"),

    TRAINING_WEEK("training_week"),
    ASSESSMENT_TEST("assessment_test"),
    SELF("self");

    /**
     * A null array gives null. A call with no arguments passes an empty array, which the list form
     * also turns into null.
     */
    public static String createIncludedRequestString(IncludedType... types)
    {
        if (types == null)
        {
            return null;
        }
        return createIncludedRequestString(Arrays.asList(types));
    }

    /** Joins the included types with commas; null for a null or empty list. */
    public static String createIncludedRequestString(List<IncludedType> types)
    {
        if (types == null || types.isEmpty())
        {
            return null;
        }
        // For example, [SAMPLES, GPS_TRACE] becomes "samples,gps_trace". The flag puts a comma
        // only between entries, and duplicates are repeated as given.
        StringBuilder builder = new StringBuilder();
        boolean firstIteration = true;
        for (IncludedType type : types)
        {
            if (firstIteration)
            {
                firstIteration = false;
            }
            else
            {
                builder.append(',');
            }
            builder.append(type.includedType);
        }
        return builder.toString();
    }

    private final String includedType;

    IncludedType(String includedType)
    {
        this.includedType = includedType;
    }
}
