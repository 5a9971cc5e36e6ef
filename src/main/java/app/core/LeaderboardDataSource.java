/*
 * Contract for fetching leaderboard pages: callers set a page type and a listener, then call load.
 * Results come back through LoadListener as entries with a total count, or as an error code.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.List;

public interface LeaderboardDataSource {

    void load(int offset, int limit);

    void setPageType(LeaderboardPageType leaderboardPageType);

    void setListener(LeaderboardDataSource.LoadListener loadListener);

    interface LoadListener {
        void onPageLoaded(int offset, int limit, List<LeaderboardEntry> entries, LeaderboardEntry userEntry, int totalCount);

        void onPageError(int errorCode);
    }
}
