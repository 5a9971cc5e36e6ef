/*
 * Maps the relationship names used in sample resources to enum constants, each flagged as to-many
 * or to-one. A static block indexes every constant under both its key and the form
 * DeviceValueFormatter.toSnakeCase gives for it, so parse accepts either spelling. toRelationship
 * builds a Relationship from the converted key and the flag.
 */
package com.dradatro.android.network.sample.data.base;

import com.dradatro.android.network.base.data.Relationship;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

import app.core.DeviceValueFormatter;

public enum RelationshipType
{
    SAMPLES("samples", true),
    CREATION_APPLICATION("creationApplication", false),
    PHOTOS("photos", true),
    CHEERINGS("cheerings", true),
    DAILY_ACTIVE_TIME_TRACE("dailyActiveTimeTrace", false),
    DAILY_CALORIES_TRACE("dailyCaloriesTrace", false),
    DAILY_DISTANCE_TRACE("dailyDistanceTrace", false),
    DAILY_STEP_TRACE("dailyStepTrace", false),
    EVENT_TRACE("eventTrace", false),
    QUANTIZED_ACTIVE_TIME_TRACE("quantizedActiveTimeTrace", false),
    QUANTIZED_CALORIES_TRACE("quantizedCaloriesTrace", false),
    QUANTIZED_DISTANCE_TRACE("quantizedDistanceTrace", false),
    QUANTIZED_STEP_TRACE("quantizedStepTrace", false),
    GPS_TRACE("gpsTrace", false),
    SPEED_TRACE("speedTrace", false),
    HEART_RATE_TRACE("heartRateTrace", false),
    CADENCE_TRACE("cadenceTrace", false),
    STEP_TRACE("stepTrace", false),
    ELEVATION_TRACE("elevationTrace", false),
    CONSUMABLE("consumable", false);

    /**
     * Filled only by the static block at class load and only read afterwards. An unknown string,
     * or null, gives a null result from both parse methods.
     */
    private static final Map<String, RelationshipType> lookup = new HashMap<String, RelationshipType>();

    public static RelationshipType parse(String typeString)
    {
        return lookup.get(typeString);
    }

    /**
     * Looks up by the relationship's type string, so a type in either spelling resolves. A null
     * relationship throws NullPointerException.
     */
    public static RelationshipType parse(Relationship relationship)
    {
        return lookup.get(relationship.getType());
    }

    private final String key;
    /**
     * True for the to-many constants (samples, photos, cheerings) and false for every other
     * constant.
     */
    private final boolean many;

    RelationshipType(String key, boolean many)
    {
        this.key = key;
        this.many = many;
    }

    public String asString()
    {
        return key;
    }

    /**
     * @deprecated 'asString()' is preferred.
     */
    @Deprecated
    @Override
    public String toString()
    {
        return key;
    }

    /**
     * @return The json key as string.
     */
    public String getJsonKey()
    {
        return DeviceValueFormatter.toSnakeCase(key);
    }

    public Relationship toRelationship()
    {
        return new Relationship(getJsonKey(), many);
    }

    /**
     * Runs after all constants are constructed, so key and getJsonKey are ready. If both spellings
     * are equal, the second put just stores the same constant again.
     */
    static
    {
        for (RelationshipType e : EnumSet.allOf(RelationshipType.class))
        {
            lookup.put(e.key, e);
            lookup.put(e.getJsonKey(), e);
        }
    }
}
