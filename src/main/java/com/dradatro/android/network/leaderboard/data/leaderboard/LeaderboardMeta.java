package com.dradatro.android.network.leaderboard.data.leaderboard;

import com.dradatro.android.network.base.data.Meta;

/**
 * Meta of a leaderboard page.
 */
public class LeaderboardMeta extends Meta {
}
