/*
 * Pages by offset and limit, unlike the sample PageOptions, which pages by size and number under
 * the same "page" key.
 */
package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Paging of a leaderboard: page[offset] and page[limit].
 */
public class LeaderboardPageOptions extends QueryMap {
    private static final String KEY = "page";
    /**
     * Boxed, so an offset or limit that is never set stays null rather than 0.
     */
    private Integer offset;
    private Integer limit;

    @Override
    public String getKey() {
        return KEY;
    }

    public Integer getOffset() {
        return offset;
    }

    public void setOffset(Integer offset) {
        this.offset = offset;
    }

    public Integer getLimit() {
        return limit;
    }

    public void setLimit(Integer limit) {
        this.limit = limit;
    }
}
