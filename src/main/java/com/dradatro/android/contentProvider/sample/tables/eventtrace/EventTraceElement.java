package com.dradatro.android.contentProvider.sample.tables.eventtrace;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One timed event of an event trace, as stored in the Trace table. A trace is kept as a JSON
 * array of objects with "timestamp" (ms), "type" and the fields of the element's type.
 */
public abstract class EventTraceElement
{
    static final String KEY_TIMESTAMP = "timestamp";
    static final String KEY_TYPE = "type";

    private long timestamp;

    public long getTimestamp()
    {
        return timestamp;
    }

    public void setTimestamp(final long timestamp)
    {
        this.timestamp = timestamp;
    }

    /**
     * The value of "type" for this kind of element.
     */
    protected abstract String getType();

    protected void writeFields(final JSONObject json) throws JSONException
    {
    }

    protected void readFields(final JSONObject json) throws JSONException
    {
    }

    public static String toJson(final List<? extends EventTraceElement> elements)
    {
        final JSONArray array = new JSONArray();
        if(elements != null)
        {
            for(EventTraceElement element : elements)
            {
                try
                {
                    final JSONObject json = new JSONObject();
                    json.put(KEY_TIMESTAMP, element.getTimestamp());
                    json.put(KEY_TYPE, element.getType());
                    element.writeFields(json);
                    array.put(json);
                }
                catch(JSONException e)
                {
                    throw new IllegalArgumentException("trace element not writable", e);
                }
            }
        }
        return array.toString();
    }

    /**
     * Reads a trace written by toJson. Elements of an unknown type are skipped; an empty or
     * unreadable trace gives an empty list.
     */
    public static List<EventTraceElement> parseTrace(final String trace)
    {
        final List<EventTraceElement> result = new ArrayList<EventTraceElement>();
        if(trace == null || trace.trim().isEmpty())
        {
            return result;
        }
        try
        {
            final JSONArray array = new JSONArray(trace);
            for(int i = 0; i < array.length(); i++)
            {
                final JSONObject json = array.getJSONObject(i);
                final EventTraceElement element = create(json.optString(KEY_TYPE));
                if(element == null)
                {
                    continue;
                }
                element.setTimestamp(json.getLong(KEY_TIMESTAMP));
                element.readFields(json);
                result.add(element);
            }
        }
        catch(JSONException e)
        {
            result.clear();
        }
        return result;
    }

    private static EventTraceElement create(final String type)
    {
        if(SleepEventTraceElement.TYPE.equals(type))
        {
            return new SleepEventTraceElement();
        }
        return null;
    }
}
