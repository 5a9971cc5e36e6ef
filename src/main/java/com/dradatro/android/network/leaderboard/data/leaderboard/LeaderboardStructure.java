/*
 * Fixes the four type arguments of CommunicationStructure to LeaderboardAttributes, Attributes,
 * LeaderboardMeta and CommunicationError, and adds no members of its own.
 */
package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.Attributes;
import com.dradatro.android.network.base.data.CommunicationError;
import com.dradatro.android.network.base.data.CommunicationStructure;

/**
 * A leaderboard page: leaderboard_entry resources and their users.
 */
public class LeaderboardStructure extends CommunicationStructure<LeaderboardAttributes, Attributes, LeaderboardMeta, CommunicationError> {
    public LeaderboardStructure() {
    }

    /**
     * Hands prepare unchanged to the CommunicationStructure constructor.
     */
    public LeaderboardStructure(boolean prepare) {
        super(prepare);
    }
}
