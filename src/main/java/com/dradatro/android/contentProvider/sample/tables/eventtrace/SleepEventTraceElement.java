/*
 * The "sleep" kind of trace element. It adds one field, "transition", which holds the name of a
 * SleepTransition constant. writeFields and readFields handle that field while
 * EventTraceElement.toJson and parseTrace handle the timestamp and type.
 */
package com.dradatro.android.contentProvider.sample.tables.eventtrace;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A change of sleep stage at a point in time.
 */
public class SleepEventTraceElement extends EventTraceElement
{
    /**
     * EventTraceElement.create compares each parsed "type" with this value to decide whether to
     * build this class.
     */
    static final String TYPE = "sleep";
    private static final String KEY_TRANSITION = "transition";

    public enum SleepTransition
    {
        awake,
        lightSleep,
        deepSleep
    }

    private SleepTransition transition;

    public SleepTransition getTransition()
    {
        return transition;
    }

    public void setTransition(final SleepTransition transition)
    {
        this.transition = transition;
    }

    @Override
    protected String getType()
    {
        return TYPE;
    }

    @Override
    protected void writeFields(final JSONObject json) throws JSONException
    {
        // A null transition writes no key, and readFields turns that back into null.
        if(transition != null)
        {
            json.put(KEY_TRANSITION, transition.name());
        }
    }

    @Override
    protected void readFields(final JSONObject json) throws JSONException
    {
        // A missing key, or a name that is no constant such as "rem", leaves transition null
        // rather than failing the whole trace.
        final String name = json.optString(KEY_TRANSITION, null);
        transition = null;
        if(name != null)
        {
            try
            {
                transition = SleepTransition.valueOf(name);
            }
            catch(IllegalArgumentException e)
            {
                transition = null;
            }
        }
    }
}
