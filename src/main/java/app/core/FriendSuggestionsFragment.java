/*
 * Shows friend suggestions in a RecyclerView and passes taps, toolbar actions and permission
 * results to a FriendSuggestionsFragmentPresenter. The fragment is the factory handed to
 * PresenterLoaderCallbacks in onViewCreated: createPresenter builds the presenter, and
 * onPresenterReady attaches it. After that, the presenter drives the screen through the contract
 * methods, such as showSuggestions, showEmpty and showError. Views are looked up through a map
 * keyed by resource id, which is cleared in onDestroyView. The autoConnectFacebook flag must be
 * read from the arguments before the loader starts, because buildPresenter passes it on.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.main.FriendSuggestionsContract;

import com.dradatro.android.me.lite.R;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FriendSuggestionsFragment extends MvpFragment implements FriendSuggestionsContract.View, PresenterLoaderCallbacks.PresenterFactory {
    /**
     * Lazily created by getCachedView and keyed by layout resource id; emptied when the view
     * hierarchy is destroyed.
     */
    private HashMap viewCache;
    @SuppressWarnings("WeakerAccess")
    public static final FragmentFactory Companion = new FragmentFactory();
    private FriendSuggestionsContract.FriendSuggestionsPresenter presenter;
    private final LinearLayoutManager layoutManager = new LinearLayoutManager(this.getActivity());

    /**
     * Maps adapter callbacks to actions: selecting a row sends a friend request, the add-friend
     * action restarts the Facebook flow, and accepting opens the profile with source
     * "suggestions".
     */
    private final FriendListAdapter.NoOpFriendActionListener itemListener = new FriendListAdapter.NoOpFriendActionListener() {

        @Override
        public void onFriendSelected(FriendSuggestionItem friend) {
            FriendSuggestionsContract.FriendSuggestionsPresenter currentPresenter = presenter;
            Friend selectedFriend = friend.friend;
            currentPresenter.onAddFriend(selectedFriend);
        }

        @Override
        public void onAddFriendClicked() {
            presenter.onRefresh();
        }

        @Override
        public void onFriendAccepted(FriendSuggestionItem friend) {
            FriendsUtils.openProfile(getContext(), friend.friend.friendsUser, "suggestions");
        }
    };
    private final FriendListAdapter adapter;
    private boolean autoConnectFacebook;

    /**
     * Field initializers run before this body, so itemListener is already set when the adapter is
     * built. The adapter starts with an empty list that showSuggestions later replaces.
     */
    public FriendSuggestionsFragment() {
        FriendListAdapter.NoOpFriendActionListener listener = itemListener;
        List items = (List) (new ArrayList());
        this.adapter = new FriendListAdapter(items, listener);
    }

    public static final FriendSuggestionsContract.FriendSuggestionsPresenter getPresenter(FriendSuggestionsFragment friendSuggestionsFragment) {
        return friendSuggestionsFragment.presenter;
    }


    /**
     * Gives the global-layout listener in showSuggestions the same manager instance that is
     * attached to the list.
     */
    public static final LinearLayoutManager getLayoutManager(FriendSuggestionsFragment friendSuggestionsFragment) {
        return friendSuggestionsFragment.layoutManager;
    }

    @Override
    public Object createPresenter() {

        return this.buildPresenter();
    }

    @Override
    public void onPresenterReady(Object presenter) {
        this.attachPresenter((FriendSuggestionsFragmentPresenter) presenter);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_friend_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.friendSuggestionsList);
        recyclerView.setLayoutManager((RecyclerView.LayoutManager) this.layoutManager);
        recyclerView.setAdapter((RecyclerView.Adapter) this.adapter);
        Toolbar toolbar = (Toolbar) this.getCachedView(R.id.toolbar);
        toolbar.inflateMenu(R.menu.menu_friend_list);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View clickedView) {
                FragmentActivity activity = getActivity();
                if (activity != null) {
                    activity.onBackPressed();
                }

            }
        });

        toolbar.setOnMenuItemClickListener((new Toolbar.OnMenuItemClickListener() {
            @Override
            public final boolean onMenuItemClick(MenuItem item) {
                boolean handled;
                // The skip item calls hideLoading, which opens FriendsListActivity, and returns
                // true so the click is consumed. Other items fall through unhandled.
                if (item.getItemId() == R.id.menu_item_skip) {
                    hideLoading();
                    handled = true;
                } else {
                    handled = false;
                }

                return handled;
            }
        }));


        String docType = DeepLinkOpenType.Modal.name();
        // The stored open type is compared with the enum's name string. A missing bundle or key
        // yields null, which never equals it, so the default navigation icon stays.
        if (docType.equals(getArguments() != null ? getArguments().get("EXTRA_DEEP_LINK_OPEN_TYPE") : null)) {
            toolbar.setNavigationIcon(R.drawable.ic_arrow_close);
        }

        Bundle args = getArguments();
        // This is set before the loader starts on the next line, so buildPresenter sees it. It
        // defaults to false when there are no arguments or no key.
        autoConnectFacebook = args != null ? args.getBoolean("autoConnectFacebook", false) : false;

        (new PresenterLoaderCallbacks((Fragment) this, (PresenterLoaderCallbacks.PresenterFactory) this)).start();
    }

    @Override
    public void onDetach() {
        FriendSuggestionsContract.FriendSuggestionsPresenter currentPresenter = presenter;

        // The presenter is null until the loader delivers it, so a detach before that point skips
        // the notification.
        if (currentPresenter != null) {
            currentPresenter.onViewDetached();
        }
        super.onDetach();
    }

    @Override
    public void onDestroyView() {
        ((ProgressBar) this.getCachedView(R.id.friendSuggestionsProgress)).animate().cancel();
        // The progress animation is cancelled first; a cancelled ViewPropertyAnimator does not run
        // showEmpty's end action, which would otherwise look up a view that is gone.
        super.onDestroyView();
        // Cleared after the view is torn down, so a recreated view is looked up fresh instead of
        // returning views from the old hierarchy.
        this.clearViewCache();
    }

    @Override
    public void clearSuggestions() {
        // Makes the progress bar visible and fades it from transparent to opaque. There is no end
        // action, so it stays shown until showEmpty fades it out.
        ProgressBar progressBar = (ProgressBar) this.getCachedView(R.id.friendSuggestionsProgress);
        progressBar.setVisibility(View.VISIBLE);
        progressBar.setAlpha(0.0F);
        progressBar.animate().alpha(1.0F).withEndAction((Runnable) null);
    }

    @Override
    public void showEmpty() {
        ((ProgressBar) this.getCachedView(R.id.friendSuggestionsProgress)).animate().alpha(0.0F).withEndAction((new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) FriendSuggestionsFragment.this.getCachedView(R.id.friendSuggestionsProgress);
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    @Override
    public void showSuggestions(final List<? extends FriendListRow> items) {
        // The whole list is replaced on every call; rows already shown are not merged.
        adapter.replaceItems(items);
        FragmentActivity activity = getActivity();
        if (activity != null) {
            // RESULT_OK is set whenever suggestions are shown.
            activity.setResult(Activity.RESULT_OK);
        }

        RecyclerView recyclerView = (RecyclerView) this.getCachedView(R.id.friendSuggestionsList);
        ViewTreeObserver treeObserver = recyclerView.getViewTreeObserver();
        // Scrolling must wait for the list to be laid out with the new items, because the offset
        // depends on the list's measured height. The listener removes itself on the first
        // callback, so it runs once per call.
        treeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView list = (RecyclerView) FriendSuggestionsFragment.this.getCachedView(R.id.friendSuggestionsList);
                ViewTreeObserver observer = list.getViewTreeObserver();
                if (observer != null) {
                    observer.removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                }

                LinearLayoutManager manager = FriendSuggestionsFragment.getLayoutManager(FriendSuggestionsFragment.this);
                // This is the first highlighted row, or -1 when none is. Example: list height 1000
                // px at density 2 gives an offset of 500 − 112 = 388, so that row's top sits 388
                // px below the list's top.
                int position = FriendsUtils.findFacebookHeaderPosition((List<FriendListRow>) items);
                Activity hostActivity = (Activity) FriendSuggestionsFragment.this.getActivity();
                RecyclerView listForHeight = (RecyclerView) FriendSuggestionsFragment.this.getCachedView(R.id.friendSuggestionsList);
                manager.scrollToPositionWithOffset(position, FriendsUtils.calculateScrollOffset(hostActivity, (float) listForHeight.getHeight()));
                list = (RecyclerView) FriendSuggestionsFragment.this.getCachedView(R.id.friendSuggestionsList);
                list.setLayoutManager((RecyclerView.LayoutManager) FriendSuggestionsFragment.getLayoutManager(FriendSuggestionsFragment.this));
            }
        });
    }

    @Override
    public void showError(@StringRes int errorMessage) {
        Snackbar.make((FrameLayout) this.getCachedView(R.id.snackbarContainer), errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void showSuggestion(FriendListRow listItem) {
        // Refreshes just the one row through the adapter instead of replacing the whole list.
        adapter.notifyItemUpdated(listItem);
    }

    @Override
    public void hideLoading() {

        FragmentActivity activity = this.getActivity();
        Context context = activity;
        // Starts FriendsListActivity with a copy of this fragment's arguments, so it gets the same
        // configuration extras.
        Intent intent = new Intent(context, FriendsListActivity.class);
        intent.putExtras(this.getArguments());

        activity = this.getActivity();
        activity.startActivity(intent);

    }

    @Override
    public void isAttached() {
        FragmentActivity activity = this.getActivity();
        if (activity != null) {
            // Finishes the host activity if the fragment is still attached; otherwise it does
            // nothing.
            activity.finish();
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        FriendSuggestionsContract.FriendSuggestionsPresenter currentPresenter = presenter;

        // An interrupted permission request delivers empty results.
        if (grantResults.length > 0) {
            // Only the first result is forwarded. The presenter reloads only when that value is 0,
            // which is PackageManager.PERMISSION_GRANTED.
            currentPresenter.onPermissionResult(grantResults[0]);
        }
    }

    public FriendSuggestionsFragmentPresenter buildPresenter() {
        FragmentActivity fragmentActivity = this.getActivity();

        Activity activity = (Activity) fragmentActivity;
        FriendsConfiguration configuration = this.getFriendsConfiguration();
        // autoConnectFacebook becomes the presenter's syncFriendsWhenShown argument.
        return new FriendSuggestionsFragmentPresenter(activity, configuration, autoConnectFacebook );
    }

    public void attachPresenter(FriendSuggestionsFragmentPresenter friendSuggestionsPresenter) {
        presenter = friendSuggestionsPresenter;
        FriendSuggestionsContract.FriendSuggestionsPresenter currentPresenter = presenter;

        // The presenter is stored before onViewAttached, so callbacks arriving during attachment
        // can already reach it through the field.
        currentPresenter.onViewAttached((Marker) this);
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    public View getCachedView(int resId) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        // A lookup that finds nothing stores null, so the next call for that id searches the view
        // again. When there is no view yet, nothing is cached and null is returned.
        View cached = (View) this.viewCache.get(resId);
        if (cached == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            }

            cached = root.findViewById(resId);
            this.viewCache.put(resId, cached);
        }

        return cached;
    }

    public static final class FragmentFactory {
        /**
         * A null bundle is replaced with an empty one, so getArguments() on instances made here is
         * never null.
         */
        public final FriendSuggestionsFragment newInstance(Bundle arguments) {
            if (arguments == null) {
                arguments = new Bundle();
            }
            FriendSuggestionsFragment friendList = new FriendSuggestionsFragment();
            friendList.setArguments(arguments);
            return friendList;
        }

        private FragmentFactory() {
        }
    }
}
