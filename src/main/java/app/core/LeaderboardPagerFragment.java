/*
 * Reads the page list, user id, starting page and settings controller from the arguments in
 * onCreate and builds the presenter there, which must happen before onCreateView hands that
 * presenter to the empty-state card as its listener. onViewCreated then wires the spinner, the
 * paged list and swipe-to-refresh, and loads the starting page. The presenter drives the screen
 * back through the LeaderboardView callbacks, which switch the list, progress bar, message text
 * and empty-state card on and off. selectedPage survives recreation through the saved state, and
 * shownPage keeps a repeated spinner selection from reloading the page already loaded.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.dradatro.android.leaderboard.view.util.FullscreenEmptyStateData;
import com.dradatro.android.leaderboard.view.util.LeaderboardPageType;
import com.dradatro.android.me.lite.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The friends leaderboard: a selector of the pages that LeaderboardPagesFactory built (this and
 * last week or month, steps or active time) and the ranking of the selected page, loaded page by
 * page through LeaderboardPresenter while the list is scrolled. Selecting a page broadcasts the
 * leaderboard type for the hosting LeaderboardContainerFragment.
 */
public class LeaderboardPagerFragment extends Fragment implements LeaderboardView {

    /**
     * Action and extra of the local broadcast sent by showPage; the extra carries the page's
     * leaderboard name.
     */
    private static final String ACTION_TYPE_CHANGED = "com.dradatro.android.leaderboard.action.leaderboard_type_changed";
    private static final String EXTRA_TYPE = "com.dradatro.android.leaderboard.extra.leaderboard_type";
    /** Rows left below the last visible one when the next page is requested. */
    private static final int LOAD_MORE_THRESHOLD = 5;

    private ArrayList<LeaderboardPageType> pages;
    /**
     * Index into pages taken from the arguments, the saved state or the spinner; it can be past
     * the end of pages (for example with no pages at all), which onViewCreated and currentPage
     * check.
     */
    private int selectedPage;
    /** The page whose ranking is loaded, -1 before the first. */
    private int shownPage = -1;
    private String userId;

    private LeaderboardPresenter presenter;
    private LeaderboardAdapter adapter;
    private LeaderboardPageAdapter pageAdapter;

    private Spinner pageSpinner;
    private SwipeRefreshLayout refreshLayout;
    private RecyclerView list;
    private TextView message;
    private ProgressBar progress;
    private EmptyStateCard emptyStateCard;

    /** A pager over the pages in the arguments (LeaderboardArguments). */
    public static LeaderboardPagerFragment create(Bundle arguments) {
        LeaderboardPagerFragment fragment = new LeaderboardPagerFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments an empty bundle stands in, so each lookup below yields its default,
        // and pages becomes an empty list.
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        pages = args.getParcelableArrayList(LeaderboardArguments.BUNDLE_PAGES_KEY);
        if (pages == null) {
            pages = new ArrayList<>();
        }
        userId = args.getString(LeaderboardArguments.BUNDLE_USER_INFO_USER_ID_KEY);
        // A negative index from the arguments becomes 0; a value saved by onSaveInstanceState then
        // replaces it, so recreation returns to the page last selected.
        selectedPage = Math.max(0, args.getInt(LeaderboardArguments.BUNDLE_CURRENT_PAGE_KEY, 0));
        if (savedInstanceState != null) {
            selectedPage = savedInstanceState.getInt(LeaderboardArguments.BUNDLE_CURRENT_PAGE_KEY, selectedPage);
        }
        SettingsController settingsController = (SettingsController) args.getSerializable(LeaderboardArguments.BUNDLE_SETTINGS_CONTROLLER);

        // Only the application context is kept by the anonymous NetworkChecker, not the fragment
        // or its activity.
        final Context context = requireContext().getApplicationContext();
        presenter = new LeaderboardPresenter(this, new NetworkChecker() {
            @Override
            public boolean isConnected() {
                return ConnectivityHelper.isConnected(context);
            }
        }, new LeaderboardLoader(context, userId), new UserId(userId), settingsController);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.core_dl_fragment_leaderboard_pager, container, false);
        pageSpinner = (Spinner) root.findViewById(R.id.core_dl_leaderboard_pages);
        refreshLayout = (SwipeRefreshLayout) root.findViewById(R.id.core_dl_leaderboard_refresh);
        list = (RecyclerView) root.findViewById(R.id.core_dl_leaderboard_list);
        message = (TextView) root.findViewById(R.id.core_dl_leaderboard_message);
        progress = (ProgressBar) root.findViewById(R.id.core_dl_leaderboard_progress);
        emptyStateCard = new EmptyStateCard(root);
        emptyStateCard.setListener(presenter);
        return root;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new LeaderboardAdapter(getContext(), userId);
        adapter.setItems(new ArrayList<LeaderboardEntry>(), 0, 0); // the list counts its rows before the first page
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        list.setLayoutManager(layoutManager);
        list.setAdapter(adapter);
        list.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Only downward scrolls count: with 40 rows and LOAD_MORE_THRESHOLD 5, the next
                // page is requested once the last visible position reaches 35, and each further
                // scroll event in that zone calls loadNextPage again.
                if (dy > 0 && layoutManager.findLastVisibleItemPosition() >= adapter.getItemCount() - LOAD_MORE_THRESHOLD) {
                    presenter.loadNextPage();
                }
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Swipe-to-refresh resets the presenter and then refreshes, whereas showPage only
                // calls setPageType.
                presenter.reset();
                presenter.refresh();
            }
        });

        pageAdapter = new LeaderboardPageAdapter(getContext());
        List<LeaderboardPageAdapter.PageItem> items = new ArrayList<>();
        for (LeaderboardPageType page : pages) {
            LeaderboardPageAdapter.PageItem item = new LeaderboardPageAdapter.PageItem(page.getKey(), page.getPeriod());
            // The description is the period, the same value passed to the constructor.
            item.description = page.getPeriod();
            items.add(item);
        }
        pageAdapter.setPages(items);
        pageSpinner.setAdapter(pageAdapter);
        // Set before the listener is attached; when the spinner later reports this selection, it
        // equals shownPage, set by the showPage call below, and is ignored.
        if (selectedPage < pages.size()) {
            pageSpinner.setSelection(selectedPage, false);
        }
        pageSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View v, int position, long id) {
                // Skipping the page already loaded keeps a reported reselection from loading it
                // again.
                if (position != shownPage) {
                    showPage(position);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        // With no pages, or an index past the end, nothing is loaded and an empty message is shown
        // instead.
        if (selectedPage < pages.size()) {
            showPage(selectedPage);
        } else {
            showEmptyState(null);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt(LeaderboardArguments.BUNDLE_CURRENT_PAGE_KEY, selectedPage);
    }

    private void showPage(int position) {
        // Positions outside pages are ignored, leaving selectedPage and shownPage unchanged.
        if (position < 0 || position >= pages.size()) {
            return;
        }
        selectedPage = position;
        shownPage = position;
        LeaderboardPageType page = pages.get(position);
        // Formatter and group mode go to the adapter before setPageType starts loading the page's
        // entries.
        adapter.setScoreFormatter(page.getScoreFormatter());
        adapter.setGroupMode(page.isNotFriendsScope());
        // setPageType loads the page's first entries; reset() before it would load with no page type
        presenter.setPageType(page);

        // Sent for every page shown, including the first one from onViewCreated.
        Intent intent = new Intent(ACTION_TYPE_CHANGED);
        intent.putExtra(EXTRA_TYPE, page.getLeaderboardName());
        LocalBroadcastManager.getInstance(requireContext()).sendBroadcast(intent);
    }

    private LeaderboardPageType currentPage() {
        // Null when selectedPage is past the end of pages; the error and empty callbacks then show
        // an empty message.
        return selectedPage < pages.size() ? pages.get(selectedPage) : null;
    }

    private void showMessage(CharSequence text) {
        // Showing any message also ends both loading indicators.
        progress.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        message.setText(text);
        message.setVisibility(View.VISIBLE);
    }

    /** Shows the headline and text of a page state, or nothing when the page has none. */
    private void showEmptyState(FullscreenEmptyStateData state) {
        if (state == null) {
            // An empty text still leaves the message view visible.
            showMessage("");
            return;
        }
        // Headline and text, separated by a blank line.
        String text = getString(state.titleResId) + "\n\n" + getString(state.messageResId);
        showMessage(text);
    }

    @Override
    public void resetView() {
        emptyStateCard.hide();
        message.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        list.setVisibility(View.VISIBLE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showLoginRequired() {
        // Only hides the list; no message or card is shown here.
        hideList();
    }

    @Override
    public void showNoJoinedLeaderboard() {
        hideList();
        // its button joins (the presenter's refresh) and loads the page
        emptyStateCard.showWithAction(R.string.dradatro_leaderboard_join_headline, R.string.dradatro_leaderboard_join_text,
                R.string.dradatro_leaderboard_cta_join, R.drawable.ic_leaderboard_transparent_white,
                EmptyStateCard.CtaAction.ENABLE_LEADERBOARD, "leaderboard", "join");
    }

    @Override
    public void showNoNetwork() {
        hideList();
        showMessage(getString(R.string.no_network));
    }

    @Override
    public void showEntries(List<LeaderboardEntry> entries, int actualCount, int pageCount, LeaderboardEntry currentUserEntry, int totalCount) {
        progress.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
        list.setVisibility(View.VISIBLE);
        // An empty page leaves a message already showing in place; entries hide it.
        if (!entries.isEmpty()) {
            message.setVisibility(View.GONE);
        }
        adapter.setItems(entries, actualCount, pageCount);
    }

    @Override
    public void notifyEntriesAppended() {
        // Only hides the progress bar; the list itself is not touched.
        progress.setVisibility(View.GONE);
    }

    @Override
    public void clearEntries() {
        // The same empty state with zero counts that onViewCreated starts from.
        adapter.setItems(new ArrayList<LeaderboardEntry>(), 0, 0);
    }

    @Override
    public void showError() {
        hideList();
        LeaderboardPageType page = currentPage();
        showEmptyState(page != null ? page.getFullscreenErrorState() : null);
    }

    @Override
    public void showLoading() {
        message.setVisibility(View.GONE);
        // During swipe-to-refresh the refresh indicator is already showing, so the progress bar
        // stays hidden.
        if (!refreshLayout.isRefreshing()) {
            progress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showLoadingMore() {
        // Unlike showLoading, this shows the progress bar even while refreshing.
        progress.setVisibility(View.VISIBLE);
    }

    @Override
    public void hideList() {
        list.setVisibility(View.GONE);
        progress.setVisibility(View.GONE);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showNoActivity() {
        // Only makes the list visible; the message, progress and card keep their state.
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void showNoInvitesEmpty() {
        hideList();
        LeaderboardPageType page = currentPage();
        showEmptyState(page != null ? page.getFullscreenEmptyState() : null);
    }

    @Override
    public void showNoRunsEmpty() {
        list.setVisibility(View.VISIBLE);
    }

    @Override
    public void showEmptyInvite() {
        hideList();
        LeaderboardPageType page = currentPage();
        showEmptyState(page != null ? page.getFullscreenEmptyState() : null);
    }

    /** Shows the string resource of that name, when the app has one. */
    @Override
    public void showEmptyMessage(String emptyTextKey) {
        // The key is looked up by name at runtime; getIdentifier returns 0 when the app has no
        // such string, and then nothing on screen changes.
        int id = getResources().getIdentifier(emptyTextKey, "string", requireContext().getPackageName());
        if (id != 0) {
            showMessage(getString(id));
        }
    }

    @Override
    public void showCurrentUserEntry() {
        list.setVisibility(View.VISIBLE);
    }
}
