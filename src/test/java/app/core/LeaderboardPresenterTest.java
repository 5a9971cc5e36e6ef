/*
 * Drives LeaderboardPresenter with hand-made doubles and no Android runtime: a dynamic proxy
 * records every view call by name in shown, an anonymous data source records each page request as
 * "offset+limit" in loads and keeps the listener the presenter hands it, and a settings stub plus
 * the online flag feed the presenter's gates. Each test builds a presenter, calls setPageType to
 * start the first request, then plays the backend by calling listener.onPageLoaded or onPageError
 * directly. It then checks which view states were shown and which further pages loadNextPage and
 * reset asked for.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;

import org.junit.Before;
import org.junit.Test;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

/**
 * Friends leaderboard: the states LeaderboardPagerFragment shows and the pages it asks for,
 * 100 entries at a time.
 */
public class LeaderboardPresenterTest {

    /**
     * One entry per view call, in call order; only showEmptyMessage carries its first argument, as
     * in "showEmptyMessage:leaderboard_steps".
     */
    private final List<String> shown = new ArrayList<>();
    private final List<String> loads = new ArrayList<>();
    /**
     * Null until the presenter calls setListener, so tests only use it after building a presenter
     * and setting its page type.
     */
    private LeaderboardDataSource.LoadListener listener;
    private boolean online = true;
    private boolean joined = true;

    /**
     * The handler returns null for every call, which only suits view methods that return void or
     * an object type.
     */
    private final LeaderboardView view = (LeaderboardView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[] {LeaderboardView.class}, (proxy, method, args) -> {
                shown.add(method.getName() + (method.getName().equals("showEmptyMessage") ? ":" + args[0] : ""));
                return null;
            });

    /**
     * No I/O: load just logs the requested range, so a page arrives only when a test calls the
     * captured listener.
     */
    private final LeaderboardDataSource dataSource = new LeaderboardDataSource() {
        @Override public void load(int offset, int limit) { loads.add(offset + "+" + limit); }
        @Override public void setPageType(LeaderboardPageType type) { }
        @Override public void setListener(LoadListener loadListener) { listener = loadListener; }
    };

    private final SettingsController settings = new SettingsController() {
        @Override public boolean isJoined() { return joined; }
        @Override public void reset() { }
    };

    /**
     * The one friends-scope page type that all tests use.
     */
    private static LeaderboardPageType stepsOfFriends() {
        return new LeaderboardPageType("steps_week", "Steps this week", null, 2, null, "friends", "steps", "week",
                null, null, null, null, null, false, LeaderboardPageType.SCOPE_FRIENDS, "Week", null, null, 5);
    }

    /**
     * Entries numbered from..from+count-1, e.g. page(101, 49) holds 101 to 149.
     */
    private static List<LeaderboardEntry> page(int from, int count) {
        List<LeaderboardEntry> page = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            LeaderboardEntry entry = new LeaderboardEntry();
            entry.setEntryNumber(from + i);
            page.add(entry);
        }
        return page;
    }

    /**
     * The user id "-1" is the case asksToLogInJoinOrGoOnlineBeforeLoading expects to need a login.
     */
    private LeaderboardPresenter presenter(String userId) {
        return new LeaderboardPresenter(view, () -> online, dataSource, new UserId(userId), settings);
    }

    @Before
    public void clear() {
        shown.clear();
        loads.clear();
    }

    /**
     * Offsets are 1-based: with 150 entries the first page is 1+100; after 1..100 plus the user's
     * own entry at 150, the next request is 101+100. The last page holds 101..149 plus entry 150,
     * so all 150 are held and a further loadNextPage requests nothing.
     */
    @Test
    public void pagesThroughTheBoardUntilEveryEntryIsHeld() {
        LeaderboardPresenter presenter = presenter("17");
        presenter.setPageType(stepsOfFriends());
        assertEquals(List.of("1+100"), loads);

        LeaderboardEntry me = new LeaderboardEntry();
        me.setEntryNumber(150);
        listener.onPageLoaded(1, 100, page(1, 100), me, 150);
        assertTrue(shown.contains("showEmptyMessage:leaderboard_steps"));
        presenter.loadNextPage();
        presenter.loadNextPage(); // already loading
        assertEquals(List.of("1+100", "101+100"), loads);

        List<LeaderboardEntry> last = page(101, 49);
        last.add(me);
        listener.onPageLoaded(101, 100, last, me, 150);
        presenter.loadNextPage();
        assertEquals(2, loads.size());
    }

    /**
     * A full first page of a 300-entry board is followed by a failing request; loadNextPage must
     * then stay idle until reset asks for 1+100 again.
     */
    @Test
    public void anErrorStopsPagingUntilReset() {
        LeaderboardPresenter presenter = presenter("17");
        presenter.setPageType(stepsOfFriends());
        listener.onPageLoaded(1, 100, page(1, 100), null, 300);
        assertTrue(shown.contains("showNoRunsEmpty"));
        listener.onPageError(500);
        presenter.loadNextPage();
        assertEquals(1, loads.size());
        assertTrue(shown.contains("showError"));

        presenter.reset();
        assertEquals(List.of("1+100", "1+100"), loads);
    }

    /**
     * Setting the page type again after an error restarts from 1+100 and lets paging go on to
     * 101+100.
     */
    @Test
    public void anotherPageShownAfterAnErrorPagesOn() {
        LeaderboardPresenter presenter = presenter("17");
        presenter.setPageType(stepsOfFriends());
        listener.onPageError(500);
        presenter.setPageType(stepsOfFriends());
        listener.onPageLoaded(1, 100, page(1, 100), null, 300);
        presenter.loadNextPage();
        assertEquals(List.of("1+100", "1+100", "101+100"), loads);
    }

    /**
     * After reset the first 100 entries are still held while page 1 reloads; the expected loads
     * show that loadNextPage asks for 101+100 only once that reload has been answered.
     */
    @Test
    public void scrollingWhileTheFirstPageReloadsAsksForNoOtherPage() {
        LeaderboardPresenter presenter = presenter("17");
        presenter.setPageType(stepsOfFriends());
        LeaderboardEntry me = new LeaderboardEntry();
        me.setEntryNumber(150);
        listener.onPageLoaded(1, 100, page(1, 100), me, 300);

        presenter.reset();
        presenter.loadNextPage(); // the old entries are still held
        assertEquals(List.of("1+100", "1+100"), loads);

        listener.onPageLoaded(1, 100, page(1, 100), me, 300);
        presenter.loadNextPage();
        assertEquals(List.of("1+100", "1+100", "101+100"), loads);
    }

    /**
     * Checks the gates one at a time, in this order: no login, then not joined, then offline; none
     * of them may request a page.
     */
    @Test
    public void asksToLogInJoinOrGoOnlineBeforeLoading() {
        presenter("-1").setPageType(stepsOfFriends());
        assertTrue(shown.contains("showLoginRequired"));
        joined = false;
        presenter("17").setPageType(stepsOfFriends());
        assertTrue(shown.contains("showNoJoinedLeaderboard"));
        joined = true;
        online = false;
        presenter("17").setPageType(stepsOfFriends());
        assertTrue(shown.contains("showNoNetwork"));
        assertTrue(loads.isEmpty());
    }
}
