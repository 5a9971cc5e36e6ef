/*
 * Meta block of sample responses, holding the time of the last update and whether more data
 * remains to fetch. toString prints both values.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.Meta;

import com.google.gson.annotations.Expose;

public final class SampleMetaInfo extends Meta
{
    private Long lastUpdatedAt;
    /**
     * If true, there is more data to retrieve.
     */
    @Expose(serialize = false, deserialize = true)
    private Boolean moreDataAvailable;

    public Long getLastUpdatedAt()
    {
        return lastUpdatedAt;
    }

    public void setLastUpdatedAt(Long lastUpdatedAt)
    {
        this.lastUpdatedAt = lastUpdatedAt;
    }

    /**
     * Boxed, so it is null when the response had no value; unboxing it without a check throws.
     */
    public Boolean getMoreDataAvailable()
    {
        return moreDataAvailable;
    }

    public void setMoreDataAvailable(Boolean moreDataAvailable)
    {
        this.moreDataAvailable = moreDataAvailable;
    }

    @Override
    public String toString()
    {
        return "SampleMetaInfo [lastUpdatedAt=" + lastUpdatedAt + ", moreDataAvailable=" + moreDataAvailable + "]";
    }

}
