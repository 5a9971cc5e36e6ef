/*
 * Leaderboard data source that answers every load with one made-up entry of rank 1, whose id is
 * the given user name. That entry is reported both as the page and as the user's own entry, with a
 * total of one.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.ArrayList;
import java.util.List;

public class PlaceholderPageLoader implements LeaderboardDataSource {

    private final String userName;
    private LoadListener listener;
    private LeaderboardPageType pageType;

    public PlaceholderPageLoader(String userName) {
        this.userName = userName;
    }

    @Override
    public void load(int rank, int pageToken) {
        // rank and pageToken are passed back to the listener unchanged but do not shape the page,
        // which always spans rank 1 to 1.
        List<LeaderboardEntry> pageEntries = createEntries(1, 1);
        listener.onPageLoaded(rank, pageToken, pageEntries, pageEntries.get(0), 1);
    }

    @Override
    public void setPageType(LeaderboardPageType type) {
        pageType = type;
    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    private List<LeaderboardEntry> createEntries(int from, int to) {
        List<LeaderboardEntry> entries = new ArrayList<>(1);
        long scoreValue = 320;

        // setPageType must have been called first, or pageType is null here. The steps leaderboard
        // gets a score of 80000 and every other leaderboard gets 320.
        if (pageType.getLeaderboardName().equals("steps")) {
            scoreValue = 80000;
        }

        for (int i = from; i <= to; i++) {
            LeaderboardEntry entry = new LeaderboardEntry();
            entry.setRank(i);
            entry.setFirstName("User ");
            entry.setLastName(String.valueOf(i));
            entry.setAvatarUrl("https://randomuser.me/api/portraits/med/women/" + i + ".jpg");
            entry.setEntryNumber(1);
            entry.setScore(scoreValue);
            entry.setId(userName);
            entries.add(entry);
        }
        return entries;
    }
}
