package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.QueryMap;
import com.dradatro.android.network.sample.data.base.SampleType;

import java.util.List;

import app.core.JsonFieldName;

/**
 * Filter parameters grouped under the "filter" key. Only status can be read back; the rest are
 * write-only.
 */
public class FilterParameters extends QueryMap
{
    private static final String KEY = "filter";
    private String status;
    private List<String> id;
    /** Filter on the relationship-ted sport type with the referenced sport typeId */
    private List<Long> sportTypeId;
    /** Filter on the relationship-ted sport type with the referenced sport typeId not being in this set */
    private List<Long> sportTypeIdNotIn;
    /**
     * If this field is set to a sport_type category, the result includes all samples with the same sport type category
     */
    private List<String> sportTypeCategory;
    /**
     * This key is camelCase here but snake_case in IndexFilterParameters. Check which endpoint
     * takes which before aligning them.
     */
    @JsonFieldName(value = "startTime.within")
    private List<Long> startTimeWithin;
    /**
     * SampleType values are used here. UNKNOWN carries no type string.
     */
    private List<SampleType> type;
    private Boolean unscoped;

    @Override
    public String getKey()
    {
        return KEY;
    }

    /**
     * Setters keep the caller's list as is, so later changes to that list show up in the filter.
     */
    public void setId(List<String> ids)
    {
        id = ids;
    }

    public void setSportTypeId(List<Long> id)
    {
        sportTypeId = id;
    }

    public void setSportTypeIdNotIn(List<Long> id)
    {
        sportTypeIdNotIn = id;
    }

    public void setType(List<SampleType> type)
    {
        this.type = type;
    }

    public void setStartTimeWithin(List<Long> startTimeWithin)
    {
        this.startTimeWithin = startTimeWithin;
    }

    public void setUnscoped(Boolean unscoped)
    {
        this.unscoped = unscoped;
    }

    public String getStatus()
    {
        return status;
    }

    public void setStatus(String status)
    {
        this.status = status;
    }

    public void setSportTypeCategory(List<String> sportTypeCategory)
    {
        this.sportTypeCategory = sportTypeCategory;
    }
}
