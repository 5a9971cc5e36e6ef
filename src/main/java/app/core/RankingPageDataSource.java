/*
 * Leaderboard data source that builds fake ranking pages in memory, with scores falling linearly
 * by rank and a "You" entry tied to the given user id. load builds a page, finds the user's entry
 * by id and passes both to the listener, with maxEntries as the total. setPageType and setListener
 * must be called before load, because createEntries reads the page type.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class RankingPageDataSource implements LeaderboardDataSource {

    private String userId;
    private String userImageUrl;
    private int userRank;
    private int maxEntries;


    private LoadListener listener;
    private LeaderboardPageType pageType;

    public RankingPageDataSource(String userId, String userImageUrl, int userRank) {
        this(userId, userImageUrl, userRank, 100);
    }

    public RankingPageDataSource(String userId, String userImageUrl, int userRank, int maxEntries) {
        this.userId = userId;
        this.userImageUrl = userImageUrl;
        this.userRank = userRank;
        this.maxEntries = maxEntries;
        // Clamps the user's rank to the list size; for example, rank 150 with the default 100
        // entries becomes 100.
        if(userRank>maxEntries){
            this.userRank = maxEntries;
        }
    }

    public void load(int rank, int pageToken) {
        List<LeaderboardEntry> pageEntries = createEntries(rank, pageToken);

        LeaderboardEntry userEntry = findUserEntry(pageEntries);
        listener.onPageLoaded(rank, pageToken, pageEntries, userEntry, maxEntries);
    }

    public void setPageType(LeaderboardPageType type) {
        this.pageType = type;
    }

    @Override
    public void setListener(LoadListener listener) {
        this.listener = listener;
    }

    /**
     * Despite its name, to is a count: the loop builds ranks from through from+to-1 and stops at
     * maxEntries. For from 1 and to 20, that is ranks 1 to 20.
     */
    private List<LeaderboardEntry> createEntries(int from, int to) {

        List<LeaderboardEntry> entries = new ArrayList<>();
        // By default, scores start at 80000 and drop by 3.1 per rank, while active_time starts at
        // 86400000 and drops by 114000 per rank. Type 2 divides the start by four. A month earlier
        // than the current one, or a week earlier than the current one, each double it.
        float scoreValue = 80000;
        float decreaseValue = 3.1f;
        if (pageType.getLeaderboardName().equals("active_time")) {
            scoreValue = 86400000;
            decreaseValue = 114000;
        }

        if (pageType.getType() == 2) {
            scoreValue /= 4;
        }

        if (pageType.getMonth() != null && pageType.getMonth() < (Calendar.getInstance().get(Calendar.MONTH) + 1)) {
            scoreValue += scoreValue;
        }

        if (pageType.getWeek() != null && pageType.getWeek() < (Calendar.getInstance().get(Calendar.WEEK_OF_YEAR))) {
            scoreValue += scoreValue;
        }


        boolean userIn = false;
        for (int i = from; i < from + to && i <= maxEntries; i++) {
            LeaderboardEntry entry = new LeaderboardEntry();

            // For rank 10 with the defaults, the score is (long)(80000 - 31.0) = 79969.
            entry.setScore((long) (scoreValue - (i) * decreaseValue));

            // Other rows carry a rank and no id. The user's row carries the id but gets no rank
            // here, so findUserEntry can only ever match the user's row.
            if (i != userRank) {
                entry.setFirstName("Name ");
                entry.setLastName("Surname " + i);
                entry.setAvatarUrl("https://randomuser.me/api/portraits/med/women/" + i + ".jpg");
                entry.setEntryNumber(i);
                entry.setRank(i);
            } else {
                entry.setFirstName("Dummy ");
                entry.setLastName("You");
                entry.setAvatarUrl(userImageUrl);
                entry.setEntryNumber(userRank);
                entry.setId(userId);
                userIn = true;
            }
            entries.add(entry);
        }

        // When the user's rank lies outside this page, the user's entry is appended anyway, so
        // each page built with maxEntries above zero holds exactly one user row.
        if (!userIn && maxEntries > 0) {

            LeaderboardEntry entry = new LeaderboardEntry();
            entry.setScore((long) (scoreValue - (userRank) * decreaseValue));
            entry.setFirstName("Dummy ");
            entry.setLastName("You");
            entry.setAvatarUrl(userImageUrl);
            entry.setEntryNumber(userRank);
            entry.setId(userId);
            entries.add(entry);

        }

        return entries;
    }

    private LeaderboardEntry findUserEntry(List<LeaderboardEntry> entries) {
        if (entries == null || entries.isEmpty()) {
            return null;
        }
        for (LeaderboardEntry entry : entries) {
            if (entry.getId() != null && entry.getId().equals(userId)) {
                return entry;
            }
        }
        return null;
    }
}
