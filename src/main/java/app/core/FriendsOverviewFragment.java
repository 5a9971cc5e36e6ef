/*
 * Shows friend requests in a RecyclerView with swipe-to-refresh and a toolbar back button. The
 * view follows a fixed sequence with its FriendRequestPresenter. createPresenter builds the
 * presenter and onPresenterReady attaches it. The attach step registers this fragment as the view,
 * then loads page 0. The presenter then calls back the View methods, which toggle the refresh
 * indicator and change the adapter's items. Accept and decline clicks go to the presenter, and a
 * friend click opens a profile. View lookups go through a per-id cache that is cleared in
 * onDestroyView.
 */
package app.core;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dradatro.android.friends.friendrequest.FriendRequestContract;
import com.dradatro.android.friends.overview.FriendsOverviewContract;

import com.dradatro.android.me.lite.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FriendsOverviewFragment extends MvpFragment implements FriendRequestContract.View, FragmentBinder.BinderCallback {
    /**
     * Shared factory instance; newInstance is the way to create the fragment with arguments.
     */
    public static final Factory Factory = new Factory();
    private FriendRequestContract.RequestPresenter presenter;
    private FriendSuggestionsAdapter friendAdapter;
    /**
     * Routes adapter clicks; accept and decline go through getPresenter, so they rely on the
     * presenter having been attached first.
     */
    private final FriendSuggestionsAdapter.FriendClickListener adapterListener = new FriendSuggestionsAdapter.FriendClickListener() {
        @Override
        public void onDeclineClicked(FriendSuggestionItem friend) {
            FriendsOverviewFragment.getPresenter(FriendsOverviewFragment.this).declineRequest(friend);
        }

        @Override
        public void onAcceptClicked(FriendSuggestionItem friend) {
            FriendsOverviewFragment.getPresenter(FriendsOverviewFragment.this).acceptRequest(friend);
        }

        @Override
        public void onFriendClicked(FriendSuggestionItem friend) {
            // The label overview is passed along with the friend's user when opening the profile.
            FriendsUtils.openProfile(FriendsOverviewFragment.this.getContext(), friend.friend.friendsUser, "overview");
        }
    };
    /**
     * Maps view ids to looked-up Views; created on first use by getCachedView.
     */
    private HashMap viewCache;

    /**
     * Static accessors that the anonymous listeners use to reach the presenter and the adapter.
     */
    public static final FriendRequestContract.RequestPresenter getPresenter(FriendsOverviewFragment fragment) {
        return fragment.presenter;
    }


    public static final FriendSuggestionsAdapter getFriendAdapter(FriendsOverviewFragment fragment) {
        return fragment.friendAdapter;
    }

    @Override
    public Object createPresenter() {
        // Each call builds a new presenter through buildPresenter.
        return buildPresenter();
    }

    @Override
    public void onPresenterReady(Object presenter) {
        // The callback hands over a plain Object, so it is cast back to the request presenter
        // type.
        attachPresenter((FriendRequestContract.RequestPresenter) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_friend_requests, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The binder receives this fragment as its BinderCallback, the interface whose
        // createPresenter and onPresenterReady this class implements.
        new FragmentBinder<>((Fragment) this, (FragmentBinder.BinderCallback) this).start();
        // The adapter starts empty; items arrive later through showIncomingRequests and
        // showOutgoingRequests.
        friendAdapter = new FriendSuggestionsAdapter((List) new ArrayList(), (FriendSuggestionsAdapter.AdapterListener) adapterListener);
        // The lookup works here because getView already returns the inflated layout by the time
        // onViewCreated runs.
        RecyclerView recyclerView = (RecyclerView) getCachedView(R.id.friendOverViewList);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) new LinearLayoutManager(recyclerView.getContext()));

        recyclerView.setAdapter((RecyclerView.Adapter) friendAdapter);
        ((SwipeRefreshLayout) getCachedView(R.id.friendOverViewRefresh)).setColorSchemeResources(R.color.primary);
        ((SwipeRefreshLayout) getCachedView(R.id.friendOverViewRefresh)).setOnRefreshListener((new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public final void onRefresh() {
                // The adapter is emptied at once, and the presenter then empties its own list and
                // reloads page 0.
                FriendsOverviewFragment.getFriendAdapter(FriendsOverviewFragment.this).replaceItems(CollectionUtils.emptyList());
                FriendsOverviewFragment.getPresenter(FriendsOverviewFragment.this).refresh();
            }
        }));
        Toolbar toolbar = (Toolbar) getCachedView(R.id.friendOverViewToolbar);
        toolbar.setNavigationOnClickListener((new View.OnClickListener() {
            @Override
            public final void onClick(View it) {
                // getActivity can return null when the fragment is not attached, so back is
                // pressed only if an activity exists.
                FragmentActivity activity = FriendsOverviewFragment.this.getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        }));
        toolbar.setTitle(R.string.friend_requests);
    }

    @Override
    public void onDetach() {
        // presenter stays null until onPresenterReady has run.
        if (presenter != null) {
            // Tells the presenter the view is gone before the fragment detaches.
            presenter.onViewDetached();
        }
        super.onDetach();
    }



    @Override
    public void hideLoading() {
        // Despite its name, this sets refreshing to true. loadRequests calls it when a load
        // starts.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.friendOverViewRefresh);
        refreshLayout.setRefreshing(true);
    }

    @Override
    public void isAttached() {
        // Switches the refresh indicator off; the presenter calls it in updateView.
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.friendOverViewRefresh);
        refreshLayout.setRefreshing(false);
    }

    @Override
    public void showIncomingRequests(List<? extends FriendListRow> items) {
        SwipeRefreshLayout refreshLayout = (SwipeRefreshLayout) getCachedView(R.id.friendOverViewRefresh);
        // Page 0 replaces every row, so a refresh never shows stale items next to new ones.
        refreshLayout.setRefreshing(false);

        friendAdapter.replaceItems(items);
        this.isAttached();
    }

    @Override
    public void showOutgoingRequests(List<? extends FriendListRow> items) {
        // Later pages are appended after the rows already shown.
        friendAdapter.addItems(items);
        this.isAttached();
    }

    @Override
    public void showRequestUpdated(FriendSuggestionItem friend) {
        // The presenter calls this only after an accept or decline succeeded, so the row
        // disappears once the server has confirmed.
        friendAdapter.removeItem((FriendListRow) friend);
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // RESULT_OK tells the caller that at least one request was accepted
            // or declined.
            activity.setResult(Activity.RESULT_OK);
        }

    }

    public FriendRequestContract.RequestPresenter buildPresenter() {
        // Each presenter gets its own FriendshipRepository as its data source.
        FriendsOverviewContract.FriendsDataSource interactor = new FriendshipRepository();
        return (FriendRequestContract.RequestPresenter) (new FriendRequestPresenter(interactor));
    }

    public void attachPresenter(FriendRequestContract.RequestPresenter presenter) {
        this.presenter = presenter;

        // The view must be attached before loadRequests, because loadRequests calls
        // view.hideLoading straight away.
        this.presenter.onViewAttached((FriendRequestContract.View) this);

        this.presenter.loadRequests(0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the cache keeps a later view from reusing Views of the destroyed layout.
        this.clearViewCache();
    }

    public View getCachedView(int id) {

        if (viewCache == null) {
            viewCache = new HashMap();
        }

        View view = (View) viewCache.get(id);
        // The first lookup of an id calls findViewById and stores the result; later calls return
        // the stored View. Before the view exists, it returns null and stores nothing.
        if (view == null) {
            View rootView = this.getView();
            if (rootView == null) {
                return null;
            }

            view = rootView.findViewById(id);
            // A null result is stored too, but the next lookup reads null and searches again.
            this.viewCache.put(id, view);
        }

        return view;
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public static final class Factory {
        private Factory() {
        }

        public final FriendsOverviewFragment newInstance(Bundle args) {
            FriendsOverviewFragment fragment = new FriendsOverviewFragment();
            // Null args are replaced by an empty Bundle, so fragments from this factory always
            // start with non-null arguments.
            fragment.setArguments((Bundle) (args != null ? args : new Bundle()));
            return fragment;
        }
    }
}
