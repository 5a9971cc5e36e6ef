/*
 * Loads friend-request suggestions from a FriendsDataSource through RxJava and shows them on the
 * attached View. Each Friend is wrapped in a FriendSuggestionItem. Page 0 replaces the view's list
 * as incoming requests, and any other page appends outgoing ones. The shown items are mirrored in
 * friends. Accept and decline call the data source; on success they drop the item, set a new
 * status and tell the view. Every subscription goes into one CompositeDisposable that destroy
 * disposes, and errors go only to shared logging handlers.
 */
package app.core;

import io.reactivex.functions.Action;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Consumer;
import com.dradatro.android.friends.friendrequest.FriendRequestContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class FriendRequestPresenter extends FriendRequestContract.RequestPresenter {
    private final CompositeDisposable disposables;
    private final FriendsOverviewContract.FriendsDataSource interactor;
    /**
     * The items shown so far; refresh empties it before reloading.
     */
    private final List<FriendSuggestionItem> friends;

    private final void updateView(int page, List<FriendSuggestionItem> items) {
        FriendRequestContract.View currentView = this.view;
        // In the fragment, isAttached switches the refresh indicator off. view is used without a
        // null check, so results must arrive while a view is attached.
        this.view.isAttached();
        if(page == 0) {
            currentView.showIncomingRequests(items);
        } else {
            currentView.showOutgoingRequests(items);
        }

        // Items are recorded only after the view has been updated.
        friends.addAll((Collection)items);
    }

    @Override
    public void destroy() {
        this.disposables.dispose();
    }

    @Override
    public void loadRequests(final int page) {
        // In the fragment, hideLoading turns the swipe indicator on; it stays on until updateView
        // runs.
        this.view.hideLoading();
        // A new list for each call, filled inside the consumer, so overlapping loads do not share
        // items.
        final List newFriends = (List)(new ArrayList());
        this.disposables.add(this.interactor.loadSuggestions().subscribe(new Consumer<List<Friend>>() {
            @Override
            public final void accept(List<Friend> it) {
                Iterator iterator = ((Iterable) CollectionUtils.nonNull((Iterable) it)).iterator();

                while(iterator.hasNext()) {
                    Friend friend = (Friend) iterator.next();
                    newFriends.add(new FriendSuggestionItem(friend));
                }

                // The page from the request is passed through, so page 0 leads to
                // showIncomingRequests and other pages to showOutgoingRequests.
                publishFriends(FriendRequestPresenter.this, page, newFriends);


            }
        }, (Consumer) LoadErrorHandler.INSTANCE));
    }

    @Override
    public void refresh() {
        // The cache is emptied first, so reloading page 0 leaves only the fresh items in both the
        // view and friends.
        this.friends.clear();
        loadRequests(0);
    }

    @Override
    public void declineRequest(final FriendSuggestionItem friend) {
        FriendsOverviewContract.FriendsDataSource dataSource = this.interactor;
        Friend requestedFriend = friend.friend;
        this.disposables.add(dataSource.removeFriend(requestedFriend).subscribe((new Action() {
            @Override
            public final void run() {
                friends.remove(friend);
                // Status 8 is written to the shared Friend object before the view is told.
                friend.friend.friendship.status = 8;
                view.showRequestUpdated(friend);
            }
        }), (Consumer) DeclineErrorHandler.INSTANCE));
    }

    @Override
    public void acceptRequest(final FriendSuggestionItem friend) {
        FriendsOverviewContract.FriendsDataSource dataSource = this.interactor;
        Friend requestedFriend = friend.friend;
        this.disposables.add(dataSource.acceptRequest(requestedFriend).subscribe(new Consumer<FriendshipStructure>() {
            @Override
            public final void accept(FriendshipStructure it) {
                friends.remove(friend);
                // Sets status 2, the value FriendFinderPresenter excludes from recommendations.
                friend.friend.friendship.status = 2;
                view.showRequestUpdated(friend);

            }
        }, (Consumer) AcceptErrorHandler.INSTANCE));
    }

    public FriendRequestPresenter(FriendsOverviewContract.FriendsDataSource interactor) {
        super();
        this.interactor = interactor;
        this.disposables = new CompositeDisposable();
        this.friends = (List)(new ArrayList());
    }

    /**
     * Static accessors giving outside code access to the presenter's list, its view and
     * updateView.
     */
    public static final List getFriends(FriendRequestPresenter presenter) {
        return presenter.friends;
    }

    public static final FriendRequestContract.View getView(FriendRequestPresenter presenter) {
        return presenter.view;
    }

    public static final void publishFriends(FriendRequestPresenter presenter, int page, List items) {
        presenter.updateView(page, items);
    }
}
