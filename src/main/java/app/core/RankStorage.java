package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

/**
 * Saves the current user's rank for a page type after each loaded page.
 */
public interface RankStorage {

    void saveRank(String userId, LeaderboardPageType pageType, int rank);
}
