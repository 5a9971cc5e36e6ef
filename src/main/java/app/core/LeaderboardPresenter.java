/*
 * Drives the leaderboard screen. It gates loading on a valid user id, a joined leaderboard and a
 * network connection, requests pages of 100 from the data source, and turns the results into view
 * calls. setPageType and refresh start from the first page. loadNextPage appends more pages while
 * nothing is loading, no error is pending and the server total is not yet reached. onPageLoaded
 * picks the empty-state message from the participant count, the total and whether the user was
 * found, and applyPage merges each page into the accumulated entries.
 */
package app.core;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import java.util.ArrayList;
import java.util.List;

public class LeaderboardPresenter implements LeaderboardDataSource.LoadListener {

    private final UserId userIdHolder;
    private final LeaderboardView view;
    private final NetworkChecker networkChecker;
    private final LeaderboardDataSource dataSource;

    /**
     * Accumulated across pages and cleared whenever a page with offset 1 arrives.
     */
    private List<LeaderboardEntry> entries = new ArrayList<>();
    /**
     * Set when a load starts and cleared by onPageLoaded. onPageError leaves it set, so only reset
     * clears it after an error.
     */
    private boolean loading = false;
    private boolean hasError = false;

    private int totalCount;
    private LeaderboardPageType pageType;
    /**
     * Zero-based position of the current user; for example, entry number 5 gives 4. It is -1 when
     * unknown.
     */
    private int lastRank = -1;
    private SettingsController settingsController;

    public LeaderboardPresenter(
            LeaderboardView leaderboardIntentService,
            NetworkChecker networkChecker,
            LeaderboardDataSource dataSource,
            UserId userIdHolder,
            SettingsController settingsController) {
        this.view = leaderboardIntentService;
        this.networkChecker = networkChecker;
        this.dataSource = dataSource;
        this.userIdHolder = userIdHolder;
        this.settingsController = settingsController;

        // Registering here makes results arrive through onPageLoaded and onPageError.
        this.dataSource.setListener(this);
    }

    public void setPageType(LeaderboardPageType pageType) {
        this.pageType = pageType;
        dataSource.setPageType(pageType);

        // Changing the page type clears the view and, when the user may see data, reloads from the
        // first page.
        view.resetView();

        updateViewState();
    }

    private void updateViewState() {
        // Checks run in order: login, then joined leaderboard, then network, and the first failure
        // decides the state. With no network, the list is neither hidden nor given an empty
        // message.
        if (!userIdHolder.isUserIdValid()) {

            view.showLoginRequired();
            view.hideList();
            view.showEmptyMessage("leaderboard_empty_login");
        } else if (!settingsController.isJoined()) {

            view.showNoJoinedLeaderboard();
            view.hideList();
            view.showEmptyMessage("leaderboard_empty_join_leaderboard");
        } else if (!networkChecker.isConnected()) {

            view.showNoNetwork();
        } else {
            loadFirstPage();
        }
    }

    private void loadFirstPage() {
        this.hasError = false;
        this.loading = true;
        view.showLoading();

        // Offsets are 1-based, so the first page starts at 1.
        dataSource.load(1, PAGE_SIZE);
    }

    public void loadNextPage() {
        if (!canLoadMore()) {
            return;
        }

        // Stops once every entry counted by the server is held; for example, 100 held of 100.
        if (entries.size() == totalCount) {
            return;
        }

        // The next offset follows the held count; for example, 100 held gives offset 101.
        final int offset = entries.size() + 1;
        this.loading = true;
        view.showLoadingMore();
        dataSource.load(offset, PAGE_SIZE);
    }

    @Override
    public void onPageLoaded(int offset, int limit, List<LeaderboardEntry> entries, LeaderboardEntry userEntry, int totalCount) {
        loading = false;

        // A page type with a single participant always shows an invite state without applying the
        // page. A total of 1 chooses the invite view, any other total the no-invites view, and
        // both use the same message.
        if (pageType.getParticipantCount() == 1) {
            if (totalCount == 1) {
                view.showEmptyInvite();
                view.showEmptyMessage(pageType.isNotFriendsScope() ?
                        "leaderboard_empty_invite_members" : "leaderboard_empty_invite_friends");
            } else {
                view.showNoInvitesEmpty();
                view.showEmptyMessage(pageType.isNotFriendsScope() ?
                        "leaderboard_empty_invite_members" : "leaderboard_empty_invite_friends");
            }
        } else if (totalCount == 0) {

            view.showNoActivity();
            view.showEmptyMessage("leaderboard_empty_track_a_run");
        } else if (totalCount == 1 && userEntry != null) {
            applyPage(offset, limit, entries, userEntry, totalCount);
            view.showCurrentUserEntry();
            view.showEmptyMessage(pageType.isNotFriendsScope() ?
                    "leaderboard_empty_invite_members" : "leaderboard_empty_invite_friends");
        } else if (userEntry == null) {
            applyPage(offset, limit, entries, userEntry, totalCount);
            view.showNoRunsEmpty();
            view.showEmptyMessage("leaderboard_empty_track_a_run");
        } else {
            applyPage(offset, limit, entries, userEntry, totalCount);

            String emptyTextKey = null;
            // Unknown leaderboard names leave the key null, so no message is shown.
            switch (pageType.getLeaderboardName()) {
                case "distance":
                    emptyTextKey = pageType.isNotFriendsScope() ?
                            "groups_leaderboard_running" : "leaderboard_running";
                    break;
                case "steps":
                    emptyTextKey = "leaderboard_steps";
                    break;
                case "active_time":
                    emptyTextKey = "leaderboard_activemin";
                    break;
            }

            if (emptyTextKey != null) {
                view.showEmptyMessage(emptyTextKey);
            }
        }
    }

    @Override
    public void onPageError(int errorCode) {
        hasError = true;
        view.showError();
    }

    private void applyPage(int offset, int pageSize, List<LeaderboardEntry> page, LeaderboardEntry currentUser, int totalCount) {
        // The user's entry is dropped when its entry number falls outside [offset, offset +
        // pageSize); for example, number 250 with offset 1 and size 100. It is removed from the
        // list the loader passed in.
        if (currentUser != null && (currentUser.getEntryNumber() < offset || currentUser.getEntryNumber() >= offset + pageSize)) {
            page.remove(currentUser);
        }

        if (offset == 1) {
            entries.clear();
        }
        this.totalCount = totalCount;
        if (currentUser != null) {
            this.lastRank = currentUser.getEntryNumber() - 1;
        }

        // Count before appending, passed to the view as the index where the new rows start.
        final int entriesWasCount = entries.size();

        entries.addAll(page);

        // The first page clears the view's entries; later pages signal an append before
        // showEntries receives a copy of the whole list.
        if (offset == 1) {
            view.clearEntries();
        } else {
            view.notifyEntriesAppended();
        }
        view.showEntries(new ArrayList<>(entries), entriesWasCount, page.size(), currentUser, totalCount);
    }

    private boolean canLoadMore() {
        // After an error, paging stays blocked until the first page is loaded again.
        if (hasError) {
            return false;
        }
        // A request already in flight blocks another one.
        if (loading) {
            return false;
        }
        // An empty list means no page has loaded yet, so there is nothing to continue from.
        if (entries.isEmpty()) {
            return false;
        }
        return true;
    }

    public void refresh() {
        // refresh resets the settings controller before clearing the view and rechecking state.
        settingsController.reset();
        view.resetView();
        updateViewState();
    }

    /**
     * Clears the paging flags and counters but keeps the entries; the next offset-1 page clears
     * them.
     */
    public void reset() {
        this.hasError = false;
        this.loading = false;
        this.totalCount = 0;
        this.lastRank = -1;

        updateViewState();
    }

    private static final int PAGE_SIZE = 100;
}
