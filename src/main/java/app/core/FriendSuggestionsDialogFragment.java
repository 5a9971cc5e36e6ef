/*
 * Shows friend suggestions in a dialog-style list and relays taps to a presenter. onViewCreated
 * wires the RecyclerView with the shared adapter and the header scroll listener, and pads the list
 * under the header after the first layout. It then reads the "friendList" argument and starts a
 * FragmentBinder with this fragment as its BinderCallback. createPresenter and onPresenterReady
 * build the presenter from that list and attach this fragment as its view. The presenter then
 * drives the screen through showSuggestions, showSuggestion, showError and dismiss, while row taps
 * flow back through itemListener.
 */
package app.core;

import com.dradatro.android.me.lite.R;
import kotlin.jvm.internal.DefaultConstructorMarker;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.StringRes;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.dialog.FriendSuggestionsDialogContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class FriendSuggestionsDialogFragment extends MvpFragment implements FriendSuggestionsDialogContract.View, FragmentBinder.BinderCallback {

    /**
     * Suggestions passed in the arguments under "friendList". The field is null when there are no
     * arguments or no such entry, and it is handed to the presenter as is.
     */
    private List<Friend> friendList;
    private FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter presenter;
    /**
     * Placeholder built at construction. onViewCreated replaces it with one built from the view's
     * context before setting it on the list.
     */
    private LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
    /**
     * Row callbacks. Selecting a suggestion forwards its Friend to the presenter, which sends the
     * request. The accepted callback opens that user's profile with the source tag "suggestions".
     */
    private final FriendListAdapter.NoOpFriendActionListener itemListener = new FriendListAdapter.NoOpFriendActionListener() {
        @Override
        public void onFriendSelected(FriendSuggestionItem friend) {
            Preconditions.checkNotNullParameter(friend, "friend");
            FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter currentPresenter = FriendSuggestionsDialogFragment.getPresenter(FriendSuggestionsDialogFragment.this);
            Friend selectedFriend = friend.friend;
            Preconditions.checkNotNullExpressionValue(selectedFriend, "friend.friend");
            currentPresenter.onFriendSelected(selectedFriend);
        }

        @Override
        public void onFriendAccepted(FriendSuggestionItem friend) {
            Preconditions.checkNotNullParameter(friend, "friend");
            FriendsUtils.openProfile(FriendSuggestionsDialogFragment.this.getContext(), friend.friend.friendsUser, "suggestions");
        }
    };
    /**
     * Starts empty and is filled only by showSuggestions. The same instance is set on the list in
     * onViewCreated and set again after the header layout.
     */
    private final FriendListAdapter adapter = new FriendListAdapter((List) (new ArrayList()), (FriendListAdapter.FriendActionListener) this.itemListener);
    public static final FriendSuggestionsDialogFragment.Companion Companion = new FriendSuggestionsDialogFragment.Companion((DefaultConstructorMarker) null);

    public static final FriendListAdapter getAdapter(FriendSuggestionsDialogFragment fragment) {
        return fragment.adapter;
    }

    /**
     * Static accessor for the anonymous listeners. It throws if it is called before
     * attachPresenter has stored a presenter.
     */
    public static final FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter getPresenter(FriendSuggestionsDialogFragment fragment) {
        FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter presenter1 = fragment.presenter;
        if (presenter1 == null) {
            Preconditions.throwUninitializedPropertyAccessException("presenter");
        }
        return presenter1;
    }

    /**
     * BinderCallback hook that returns a new FriendSuggestionsPresenter built from the current
     * context, configuration and friendList.
     */
    @Override
    public Object createPresenter() {
        return this.buildPresenter();
    }

    /**
     * BinderCallback hook that receives the object from createPresenter and attaches it; the cast
     * fails if any other type is passed.
     */
    @Override
    public void onPresenterReady(Object presenter1) {
        this.attachPresenter((FriendSuggestionsPresenter) presenter1);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Preconditions.checkNotNullParameter(inflater, "inflater");
        return inflater.inflate(R.layout.fragment_friend_suggestions_dialog, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        Preconditions.checkNotNullParameter(view, "view");
        super.onViewCreated(view, savedInstanceState);
        // The scroll listener moves the header as the list scrolls and finds views through this
        // fragment's cache.
        RecyclerView listView = (RecyclerView) this.findCachedView(R.id.friendSuggestionsDialogList);
        this.layoutManager = new LinearLayoutManager(view.getContext());
        listView.setLayoutManager((RecyclerView.LayoutManager) this.layoutManager);
        listView.setAdapter((RecyclerView.Adapter) this.adapter);
        listView.addOnScrollListener((RecyclerView.OnScrollListener) (new HeaderScrollListener(listView, this)));
        LinearLayout header = (LinearLayout) this.findCachedView(R.id.friendSuggestionsDialogHeader);
        Preconditions.checkNotNullExpressionValue(header, "friendSuggestionsDialogHeader");
        // The header's height is unknown until it has been laid out, so the padding waits for a
        // global layout pass.
        ViewTreeObserver observer = header.getViewTreeObserver();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = (new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                RecyclerView suggestionList = (RecyclerView) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogList);
                Preconditions.checkNotNullExpressionValue(suggestionList, "friendSuggestionsDialogList");
                ViewTreeObserver listObserver = suggestionList.getViewTreeObserver();
                // The listener unregisters itself so the padding runs only once; later layout
                // passes, such as a change in header size, do not adjust it again.
                if (listObserver != null) {
                    suggestionList = (RecyclerView) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogList);
                    Preconditions.checkNotNullExpressionValue(suggestionList, "friendSuggestionsDialogList");
                    suggestionList.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) this);
                }

                // Push the list below the header once its height is known
                suggestionList = (RecyclerView) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogList);
                LinearLayout dialogHeader = (LinearLayout) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogHeader);
                Preconditions.checkNotNullExpressionValue(dialogHeader, "friendSuggestionsDialogHeader");
                // Example: a header laid out at 240 px gives the list 240 px of top padding, so
                // its first row starts just below the header that is drawn over it.
                suggestionList.setPadding(0, dialogHeader.getHeight(), 0, 0);
                ((RecyclerView) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogList)).setAdapter((RecyclerView.Adapter) FriendSuggestionsDialogFragment.getAdapter(FriendSuggestionsDialogFragment.this));
            }
        });
        observer.addOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListener);
        // The list is read before the binder starts because buildPresenter passes friendList to
        // the presenter's constructor, which filters it right away.
        Bundle arguments = this.getArguments();
        this.friendList = (List) (arguments != null ? arguments.getParcelableArrayList("friendList") : null);
        FragmentBinder binder = new FragmentBinder((Fragment) this, (FragmentBinder.BinderCallback) this);
        binder.start();
        TrackingProvider trackingProvider = TrackingProvider.getInstance();
        Preconditions.checkNotNullExpressionValue(trackingProvider, "TrackingProvider.getInstance()");
        AnalyticsTracker tracker = trackingProvider.getTracker();
        // Logs a screen view named "friend_suggestion_dialog" each time the view is created.
        tracker.trackScreen(this.getActivity(), "friend_suggestion_dialog");
    }

    /**
     * Tells the presenter its view is gone before the fragment detaches. This throws if no
     * presenter was ever attached.
     */
    @Override
    public void onDetach() {
        FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter presenter1 = this.presenter;
        if (presenter1 == null) {
            Preconditions.throwUninitializedPropertyAccessException("presenter");
        }

        presenter1.onViewDetached();
        super.onDetach();
    }

    /**
     * Stops any running fade on the progress bar before the view hierarchy is torn down. It then
     * clears the view cache so that a recreated view does not get views from the old hierarchy.
     */
    @Override
    public void onDestroyView() {
        ((ProgressBar) this.findCachedView(R.id.friendSuggestionsDialogProgress)).animate().cancel();
        super.onDestroyView();
        this.clearViewCache();
    }

    /**
     * Hides only the loading indicator, not the fragment: the progress bar fades to transparent
     * and is set to GONE when the fade ends.
     */
    @Override
    public void dismiss() {
        ((ProgressBar) this.findCachedView(R.id.friendSuggestionsDialogProgress)).animate().alpha(0.0F).withEndAction((new Runnable() {
            @Override
            public final void run() {
                ProgressBar progressBar = (ProgressBar) FriendSuggestionsDialogFragment.this.findCachedView(R.id.friendSuggestionsDialogProgress);
                Preconditions.checkNotNullExpressionValue(progressBar, "friendSuggestionsDialogProgress");
                progressBar.setVisibility(View.GONE);
            }
        }));
    }

    /**
     * Replaces every row in the adapter with the given list.
     */
    @Override
    public void showSuggestions(List<? extends FriendListRow> items) {
        Preconditions.checkNotNullParameter(items, "items");
        this.adapter.replaceItems(items);
    }

    /**
     * Shows the message resource in a Snackbar anchored to the dialog's root FrameLayout.
     */
    @Override
    public void showError(@StringRes int errorRes) {
        Snackbar.make((FrameLayout) this.findCachedView(R.id.friendSuggestionsDialog), errorRes, 0).show();
    }

    /**
     * Refreshes one row. The presenter passes a newly built item, and because FriendSuggestionItem
     * equality looks only at the friend, that item can stand for the row already in the list.
     */
    @Override
    public void showSuggestion(FriendListRow item) {
        Preconditions.checkNotNullParameter(item, "item");
        this.adapter.notifyItemUpdated(item);
    }

    /**
     * Needs an attached fragment, because a null context fails at once. friendList may be null, in
     * which case the presenter starts with nothing to show.
     */
    public FriendSuggestionsPresenter buildPresenter() {
        Context context = this.getContext();
        if (context == null) {
            Preconditions.throwNpe();
        }

        Preconditions.checkNotNullExpressionValue(context, "context!!");
        FriendsConfiguration configuration = this.getFriendsConfiguration();
        Preconditions.checkNotNullExpressionValue(configuration, "configuration");
        return new FriendSuggestionsPresenter(context, configuration, this.friendList);
    }

    /**
     * Stores the presenter and then registers this fragment as its view through onViewAttached, so
     * the presenter can call back into the show and dismiss methods.
     */
    public void attachPresenter(FriendSuggestionsPresenter friendSuggestionsDialogPresenter) {
        Preconditions.checkNotNullParameter(friendSuggestionsDialogPresenter, "friendSuggestionsDialogPresenter");
        this.presenter = (FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter) friendSuggestionsDialogPresenter;
        FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter presenter1 = this.presenter;
        if (presenter1 == null) {
            Preconditions.throwUninitializedPropertyAccessException("presenter");
        }

        presenter1.onViewAttached((Marker) this);
    }

    public static final FriendSuggestionsDialogFragment newInstance(Bundle args) {
        return Companion.newInstance(args);
    }

    /**
     * Returns null while the fragment has no view. Found views are cached by id; a missing id is
     * stored as null, which reads as a miss, so it is searched again on the next call.
     */
    public View findCachedView(int id) {
        if (this.viewCache == null) {
            this.viewCache = new HashMap();
        }

        View view = (View) this.viewCache.get(id);
        if (view == null) {
            View root = this.getView();
            if (root == null) {
                return null;
            } else {
                view = root.findViewById(id);
                this.viewCache.put(id, view);
                return view;
            }
        } else {
            return view;
        }
    }

    public void clearViewCache() {
        if (this.viewCache != null) {
            this.viewCache.clear();
        }

    }

    private HashMap viewCache;

    public static final class Companion {
        /**
         * A null bundle becomes an empty one, so getArguments is never null for instances made
         * here, and onViewCreated then finds no friend list.
         */
        public final FriendSuggestionsDialogFragment newInstance(Bundle bundle) {
            bundle = bundle == null ? new Bundle() : bundle;
            FriendSuggestionsDialogFragment fragment = new FriendSuggestionsDialogFragment();
            fragment.setArguments(bundle);
            return fragment;
        }

        private Companion() {
        }

        public Companion(DefaultConstructorMarker constructorMarker) {
            this();
        }
    }
}
