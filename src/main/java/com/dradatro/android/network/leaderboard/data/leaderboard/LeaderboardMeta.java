package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of a leaderboard page: the number of entries the whole leaderboard holds.
 */
public class LeaderboardMeta extends Meta {
    private int totalCount;

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }
}
