/*
 * Turns a list of friends into shuffled suggestion rows and handles sending friend requests from
 * them. The constructor keeps the given list, creates a FriendSearchInteractor with this presenter
 * as its listener, and builds the rows at once through filterSuggestions. Search results are
 * appended to the same list and rebuilt the same way. Selecting a row marks the friend, refreshes
 * its row and sends the request, and onFriendRequestResult refreshes the row again with the
 * outcome. All screen updates go through the view field inherited from the contract presenter.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.dialog.FriendSuggestionsDialogContract;

import com.dradatro.android.me.lite.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public final class FriendSuggestionsPresenter extends FriendSuggestionsDialogContract.FriendSuggestionsDialogPresenter implements FriendSearch.FriendSearchListener {

    /**
     * Grows with each search result. It is null until either the constructor or the first result
     * supplies a list.
     */
    private List<Friend> friends;
    private final FriendSearchInteractor requestManager;
    private final Context context;

    private final FriendsConfiguration configuration;

    public FriendSuggestionsPresenter(Context context, FriendsConfiguration friendsConfiguration, List<Friend> friendList) {
        super();
        Preconditions.checkNotNullParameter(context, "context");
        Preconditions.checkNotNullParameter(friendsConfiguration, "friendsConfiguration");
        this.context = context;
        this.configuration = friendsConfiguration;
        friends = friendList;
        requestManager = new FriendSearchInteractor(this.context, this.configuration, (FriendSearch.FriendSearchListener) this);
        filterSuggestions();
    }

    /**
     * Rebuilds every row from the full list on each call. Friends with status 4, which
     * onFriendSelected sets, or status 2 are skipped. When the list is null or empty, nothing is
     * shown and the progress indicator stays up.
     */
    private final void filterSuggestions() {
        ArrayList suggestions = new ArrayList();
        if (friends != null) {
            List<Friend> friendList = friends;
            if (friendList == null) {
                Preconditions.throwNpe();
            }

            if (!friendList.isEmpty()) {
                List<Friend> candidates = friends;
                if (candidates == null) {
                    Preconditions.throwNpe();
                }

                for (Friend friend : candidates) {
                    if (friend.friendship.status != 4 && friend.friendship.status != 2) {
                        FriendSuggestionItem item = new FriendSuggestionItem(friend);
                        // Highlights the first friend whose id equals userIdToHighlight and then
                        // clears that field, so later rebuilds highlight nobody. Example: if the
                        // target id matches the third friend, only that item is flagged, and the
                        // next search result produces no highlight at all.
                        if (friend.friendsUser.id != null && Preconditions.areEqual(friend.friendsUser.id, this.configuration.userIdToHighlight)) {
                            item.setHighlighted(true);
                            this.configuration.userIdToHighlight = null;
                        }
                        suggestions.add(item);
                    }
                }

                // The order is random on every rebuild, so rows can move whenever a search result
                // triggers a new pass.
                Collections.shuffle(suggestions);
                this.view.showSuggestions((List) suggestions);
                this.view.dismiss();
            }
        }

    }

    @Override
    public void onFriendSelected(Friend friend) {
        Preconditions.checkNotNullParameter(friend, "friend");
        FriendSuggestionItem item = new FriendSuggestionItem(friend);
        // Set before the request completes; BaseFriendsInteractor resets the status to 0 if the
        // request fails.
        friend.friendship.status = 4;
        friend.friendship.initiator = true;
        // The row is refreshed before the request is sent, so the new status shows while the
        // request is pending.
        this.view.showSuggestion((FriendListRow) item);
        this.requestManager.requestFriendship(friend);
    }

    @Override
    public void onSearchResult(List<String> input, List<Friend> result, boolean hasMore, int page, int pageSize) {
        Preconditions.checkNotNullParameter(input, "input");
        Preconditions.checkNotNullParameter(result, "result");
        List resultList = result;
        Collection matching = (Collection) (new ArrayList());
        Iterator iterator = resultList.iterator();

        while (iterator.hasNext()) {
            Friend friend = (Friend) iterator.next();
            // Friends with status 2 are dropped before they are merged, matching the filter in
            // filterSuggestions.
            if (friend.friendship.status != 2) {
                matching.add(friend);
            }
        }

        List filteredResults = CollectionUtils.toList((Collection) matching);
        if (friends == null) {
            friends = filteredResults;
        } else {
            List<Friend> currentFriends = friends;
            if (currentFriends == null) {
                Preconditions.throwNpe();
            }

            currentFriends.addAll((Collection) filteredResults);
        }

        filterSuggestions();
    }

    @Override
    public void onFriendRequestResult(int statusCode, Friend friend) {
        Preconditions.checkNotNullParameter(friend, "friend");
        // 201 (HTTP Created) counts as success. The tracking event below runs only on success.
        if (statusCode != 201) {
            // Both outcomes refresh the row with a new item for the same friend; only the failure
            // path also shows an error.
            this.view.showError(R.string.friendRequestGeneralError);
            this.view.showSuggestion((FriendListRow) (new FriendSuggestionItem(friend)));
            return;
        }

        TrackingProvider trackingProvider = TrackingProvider.getInstance();
        Preconditions.checkNotNullExpressionValue(trackingProvider, "TrackingProvider.getInstance()");
        AnalyticsTracker tracker = trackingProvider.getTracker();
        Context trackingContext = this.context;
        String source = this.configuration.source;
        tracker.trackEvent(trackingContext, "friend_mgmt", "friend_request_sent", source, (Long) null);
        this.view.showSuggestion((FriendListRow) (new FriendSuggestionItem(friend)));
    }

    @Override
    public void onSearchFailed(int statusCode) {
        // A status of 201 ends here without dismissing the progress indicator or showing an error.
        if (statusCode != 201) {
            this.view.dismiss();
            this.view.showError(R.string.friendRequestGeneralError);
        }

    }

    @Override
    public void destroy() {
    }
}
