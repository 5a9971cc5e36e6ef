/*
 * Leaderboard data source that answers every load at once with an empty page, no user entry and a
 * total of zero. It ignores the page type, and setListener must be called before load.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.ArrayList;
import java.util.List;

public class EmptyPageDataSource implements LeaderboardDataSource {

    private LoadListener listener;


    @Override
    public void load(int rank, int pageToken) {
        List<LeaderboardEntry> emptyList = new ArrayList<>();
        listener.onPageLoaded(rank, pageToken, emptyList, null, 0);
    }

    @Override
    public void setPageType(LeaderboardPageType type) {

    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

}
