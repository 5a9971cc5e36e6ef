/*
 * Leaderboard data source whose every load fails at once with error code 500. setListener must be
 * called before load, or the listener field is null when load uses it.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

public class DelayedPageLoader implements LeaderboardDataSource {

    private LoadListener listener;

    @Override
    public void load(int rank, int pageToken) {
        listener.onPageError(500);
    }

    @Override
    public void setPageType(LeaderboardPageType type) {

    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }
}
