/*
 * Filter parameters for the sample index calls, grouped under the query key "filter". A caller
 * fills in optional lists of ids, sample types and start-time bounds through the setters.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.QueryMap;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.List;

import app.core.JsonFieldName;

public class IndexFilterParameters extends QueryMap
{
    private static final String KEY = "filter";
    private List<String> id;
    private List<SampleType> type;
    /**
     * Overrides the serialized name with the snake_case "start_time.within", whereas
     * FilterParameters uses "startTime.within".
     */
    @JsonFieldName(value = "start_time.within")
    private List<Long> startTimeWithin;

    @Override
    public String getKey()
    {
        return KEY;
    }

    public void setId(List<String> id)
    {
        this.id = id;
    }

    public void setType(List<SampleType> type)
    {
        this.type = type;
    }

    public void setStartTimeWithin(List<Long> startTimeWithin)
    {
        this.startTimeWithin = startTimeWithin;
    }

}
