/*
 * Links each sample type string used by the server to an enum constant and the Attributes class
 * paired with it. Both parse methods turn a resource or raw string into a constant and fall back
 * to UNKNOWN for null or unrecognised input, so callers never get null from them.
 * getQuantizedTraceByteSize gives the byte width per value for the daily and quantized activity
 * traces.
 */
package com.dradatro.android.network.sample.data.base;

import android.support.annotation.NonNull;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.sample.data.applicationsample.ApplicationAttributes;
import com.dradatro.android.network.sample.data.consumptionsample.ConsumptionAttributes;
import com.dradatro.android.network.sample.data.dailysession.DailySessionAttributes;
import com.dradatro.android.network.sample.data.dailystepsession.DailyStepSessionAttributes;
import com.dradatro.android.network.sample.data.moodsample.MoodAttributes;
import com.dradatro.android.network.sample.data.photo.PhotoAttributes;
import com.dradatro.android.network.sample.data.runsession.RunSessionAttributes;
import com.dradatro.android.network.sample.data.sleepsession.SleepSessionAttributes;
import com.dradatro.android.network.sample.data.timezonesample.TimezoneAttributes;
import com.dradatro.android.network.sample.data.trace.TraceAttributes;
import com.dradatro.android.network.sample.data.usersample.UserAttributes;

import java.util.EnumSet;
import java.util.HashMap;
import java.util.Map;

public enum SampleType
{
    /**
     * UNKNOWN has a null string, so the static block stores it under the null key. parse(String)
     * never reaches that entry, because it returns UNKNOWN before the lookup when the input is
     * null.
     */
    UNKNOWN(null, null),
    DAILY_SESSION("daily_session", DailySessionAttributes.class),
    DAILY_STEP_SESSION("daily_step_session", DailyStepSessionAttributes.class),
    SLEEP_SESSION("sleep_session", SleepSessionAttributes.class),
    RUN_SESSION("run_session", RunSessionAttributes.class),
    MOOD_SAMPLE("mood_sample", MoodAttributes.class),
    TIMEZONE_SAMPLE("timezone_changed_sample", TimezoneAttributes.class),
    PHOTO("photo", PhotoAttributes.class),
    CONSUMPTION_SAMPLE("consumption_sample", ConsumptionAttributes.class),
    /**
     * SERVING has no attributes class, so getAttributesClass returns null for it as well as for
     * UNKNOWN, and callers must handle that.
     */
    SERVING("serving", null),
    APPLICATION("application", ApplicationAttributes.class),
    USER("user", UserAttributes.class),
    DAILY_ACTIVE_TIME_TRACE("daily_active_time_trace", TraceAttributes.class),
    DAILY_CALORIES_TRACE("daily_calories_trace", TraceAttributes.class),
    DAILY_DISTANCE_TRACE("daily_distance_trace", TraceAttributes.class),
    DAILY_STEP_TRACE("daily_step_trace", TraceAttributes.class),
    EVENT_TRACE("event_trace", TraceAttributes.class),
    QUANTIZED_ACTIVE_TIME_TRACE("quantized_active_time_trace", TraceAttributes.class),
    QUANTIZED_CALORIES_TRACE("quantized_calories_trace", TraceAttributes.class),
    QUANTIZED_DISTANCE_TRACE("quantized_distance_trace", TraceAttributes.class),
    QUANTIZED_STEP_TRACE("quantized_step_trace", TraceAttributes.class),
    GPS_TRACE("gps_trace", TraceAttributes.class),
    SPEED_TRACE("speed_trace", TraceAttributes.class),
    HEART_RATE_TRACE("heart_rate_trace", TraceAttributes.class),
    CADENCE_TRACE("cadence_trace", TraceAttributes.class),
    STEP_TRACE("step_trace", TraceAttributes.class),
    ELEVATION_TRACE("elevation_trace", TraceAttributes.class);

    private static final Map<String, SampleType> lookup = new HashMap<String, SampleType>();

    /**
     * Delegates to the string form using the resource's type. For example, a resource typed
     * "run_session" gives RUN_SESSION, and one typed "foo" gives UNKNOWN.
     */
    public static @NonNull SampleType parse(Resource<?> resource)
    {
        if (resource == null)
        {
            return UNKNOWN;
        }
        return parse(resource.getType());
    }

    public static @NonNull SampleType parse(String sampleString)
    {
        if (sampleString == null)
        {
            return UNKNOWN;
        }
        SampleType type = lookup.get(sampleString);
        return type == null ? UNKNOWN : type;
    }

    private final String sampleType;
    /**
     * Held as a raw Class. The constructor's bounded parameter admits only Attributes subclasses
     * or null, which is why getAttributesClass can hand it back under that bound.
     */
    private final Class attributesClass;

    SampleType(String sampleType, Class<? extends Attributes> attributesClass)
    {
        this.sampleType = sampleType;
        this.attributesClass = attributesClass;
    }

    public String asString()
    {
        return sampleType;
    }

    /**
     * @deprecated 'asString()' is preferred.
     */
    @Deprecated
    @Override
    public String toString()
    {
        return sampleType;
    }

    public Class<? extends Attributes> getAttributesClass()
    {
        return attributesClass;
    }

    /**
     * Gets the byte size of the trace for a quantized trace type.
     *
     * @return The byte size or -1 if the type is not quantized.
     */
    public int getQuantizedTraceByteSize()
    {
    	int value;
    	// The daily and quantized variants of a metric share a width. Tracing the cases:
    	// QUANTIZED_STEP_TRACE gives 2, DAILY_DISTANCE_TRACE gives 3, and EVENT_TRACE, GPS_TRACE
    	// or UNKNOWN reach the default and give -1.
    	switch (this)
        {
        case DAILY_ACTIVE_TIME_TRACE:
        case QUANTIZED_ACTIVE_TIME_TRACE:
        case DAILY_CALORIES_TRACE:
        case QUANTIZED_CALORIES_TRACE:
        case DAILY_STEP_TRACE:
        case QUANTIZED_STEP_TRACE:
        	value = 2;
        	break;
        case DAILY_DISTANCE_TRACE:
        case QUANTIZED_DISTANCE_TRACE:
        	value = 3;
        	break;
        default:
        	value = -1;
        }
    	return value;
    }
    
    /**
     * Keys every constant by its server string, so parse resolves "heart_rate_trace" to
     * HEART_RATE_TRACE in one map lookup.
     */
    static
    {
        for (SampleType e : EnumSet.allOf(SampleType.class))
        {
            lookup.put(e.sampleType, e);
        }
    }
}
