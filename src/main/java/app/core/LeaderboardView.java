/*
 * Screen operations the presenter calls: state views, empty states keyed by message text, and list
 * updates. showEntries receives the full list, the count before the new page, the page size, the
 * user entry and the server total.
 */
package app.core;

import java.util.List;

public interface LeaderboardView {

    void resetView();

    void showLoginRequired();

    void showNoJoinedLeaderboard();

    void showNoNetwork();

    void showEntries(List<LeaderboardEntry> entries, int actualCount, int pageCount, LeaderboardEntry currentUserEntry, int totalCount);

    void notifyEntriesAppended();

    void clearEntries();

    void showError();

    void showLoading();

    void showLoadingMore();

    void hideList();

    void showNoActivity();

    void showNoInvitesEmpty();

    void showNoRunsEmpty();

    void showEmptyInvite();

    void showEmptyMessage(String emptyTextKey);

    void showCurrentUserEntry();
}
