/*
 * Holds one leaderboard row as three boxed numbers with plain getters and setters. Boxed types let
 * any value that is never set stay null instead of 0.
 */
package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.Attributes;

/**
 * One row of a leaderboard: its position in the page, the rank and the score.
 */
public class LeaderboardAttributes extends Attributes {
    /**
     * entryNumber is an Integer, while rank and score are Long, so rank and score have the wider
     * range.
     */
    private Integer entryNumber;
    private Long rank;
    private Long score;

    public Integer getEntryNumber() {
        return entryNumber;
    }

    public void setEntryNumber(Integer entryNumber) {
        this.entryNumber = entryNumber;
    }

    public Long getRank() {
        return rank;
    }

    public void setRank(Long rank) {
        this.rank = rank;
    }

    public Long getScore() {
        return score;
    }

    public void setScore(Long score) {
        this.score = score;
    }

    @Override
    public String toString() {
        return "LeaderboardAttributes [entryNumber=" + entryNumber + ", rank=" + rank + ", score=" + score + "]";
    }
}
