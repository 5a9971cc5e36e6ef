/*
 * Pages sample requests by size and number under the "page" key. The leaderboard's options use the
 * same key but with offset and limit instead.
 */
package com.dradatro.android.network.sample.data.communication;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Paging of a sample request, under the "page" key: page[size] and page[number].
 */
public class PageOptions extends QueryMap
{
    private static final String KEY = "page";
    private Integer size;
    /**
     * Boxed, so a size or number that is never set is null, not 0.
     */
    private Integer number;

    @Override
    public String getKey()
    {
        return KEY;
    }

    public Integer getSize()
    {
        return size;
    }

    public void setSize(Integer size)
    {
        this.size = size;
    }

    public Integer getNumber()
    {
        return number;
    }

    public void setNumber(Integer number)
    {
        this.number = number;
    }
}
