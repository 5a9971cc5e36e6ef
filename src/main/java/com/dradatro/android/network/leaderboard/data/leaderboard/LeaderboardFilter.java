package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.QueryMap;

/**
 * Filter of a leaderboard page: the rank to center the page around.
 */
public class LeaderboardFilter extends QueryMap {
    private static final String KEY = "filter";
    private Integer around;

    @Override
    public String getKey() {
        return KEY;
    }

    public Integer getAround() {
        return around;
    }

    public void setAround(Integer around) {
        this.around = around;
    }
}
