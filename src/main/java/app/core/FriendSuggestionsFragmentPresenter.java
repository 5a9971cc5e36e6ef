/*
 * Collects friend suggestions from two sources, Facebook friend profile ids and contact email
 * addresses, and searches for matching users in pages of 100. It merges the hits into one sorted
 * set and rebuilds the whole view list after each result. Loader callbacks (friends loaded, emails
 * loaded, search results, login and permission outcomes) arrive here and update a set of progress
 * flags. isLoadingComplete reads those flags; once both sources have nothing left to load, it
 * closes this screen and opens the friends list. Sending a request marks the friend with status 4,
 * and rows with status 2 or 4 are left out of the list.
 */
package app.core;

import android.app.Activity;
import android.content.Context;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.suggestions.main.FriendSuggestionsContract;

import com.dradatro.android.me.lite.R;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;

public final class FriendSuggestionsFragmentPresenter
        extends FriendSuggestionsContract.FriendSuggestionsPresenter
        implements FacebookFriendsLoader.FacebookFriendsListener,
        FriendSearch.FriendSearchListener,
        ContactsEmailLoader.ContactsCallback {
    private final Activity activity;
    /**
     * Built with natural ordering, so Friend instances must be Comparable. Elements that compare
     * equal are kept only once.
     */
    private final TreeSet<Friend> friendSuggestions;
    private final FriendsConfiguration friendsConfiguration;
    private final FriendSearchInteractor friendsLoader;
    private final FacebookFriendsLoader facebookConnector;
    private final ContactsEmailLoader contactsSyncer;
    private final int pageSize;
    private boolean contactsLoaded;
    private boolean hasContacts;
    private boolean hasSuggestions;
    private boolean waitingForPermission;
    private boolean syncFriendsWhenShown;
    private boolean suggestionsLoaded;

    public FriendSuggestionsFragmentPresenter(Activity activity, FriendsConfiguration friendsConfiguration, boolean syncFriendsWhenShown) {
        super();
        this.activity = activity;
        this.friendsConfiguration = friendsConfiguration;

        this.friendsLoader = new FriendSearchInteractor(this.activity, this.friendsConfiguration, this);
        this.facebookConnector = new FacebookFriendsLoader(this.activity, this);
        this.contactsSyncer = new ContactsEmailLoader(this.activity, this);
        this.friendSuggestions = new TreeSet();
        this.pageSize = 100;
        // The field is cleared when friends permission is already granted, but the check below
        // uses the parameter. So a requested sync still calls onRefresh, which then goes straight
        // to requestFriends.
        this.syncFriendsWhenShown = syncFriendsWhenShown && !this.facebookConnector.hasFriendsPermission();
        this.rebuildItems();
        if (syncFriendsWhenShown) {
            onRefresh();
        }

    }

    /**
     * Builds the list in order: an optional Facebook connect row, then one row per remaining
     * suggestion. While Facebook or contacts have not loaded, it shows progress and starts those
     * loads again. It can therefore trigger requests each time it runs.
     */
    private final void rebuildItems() {
        ArrayList listItems = new ArrayList();
        // A connect row is needed when Facebook is enabled but the user is not logged in or lacks
        // friends permission. That row is shown at once and progress is hidden.
        if (this.facebookConnector.isFacebookEnabled() && (!this.facebookConnector.isLoggedIn() || !this.facebookConnector.hasFriendsPermission())) {
            listItems.add(new FriendListItem());
            ((FriendSuggestionsContract.View) this.view).showSuggestions((List) listItems);
            this.view.showEmpty();
        } else if (!this.suggestionsLoaded) {
            this.view.clearSuggestions();
            this.facebookConnector.requestFriends();
        }

        if (!this.contactsLoaded) {
            this.view.clearSuggestions();
            this.contactsSyncer.loadEmails();
        }

        Iterator iterator;
        if (!this.friendSuggestions.isEmpty()) {
            iterator = this.friendSuggestions.iterator();

            while (iterator.hasNext()) {
                Friend item = (Friend) iterator.next();
                // Skips status 4, which onAddFriend assigns after sending a request, and status 2,
                // the same pair that onSearchResult filters out.
                if (item.friendship.status != 4) {
                    if (item.friendship.status != 2) {
                        FriendSuggestionItem friendListItem = new FriendSuggestionItem(item);
                        if (item.friendsUser.id != null && item.friendsUser.id.equals(this.friendsConfiguration.userIdToHighlight)) {
                            friendListItem.setHighlighted(true);
                        }

                        listItems.add((FriendListRow) friendListItem);

                    }
                }
            }

            // The highlight id is cleared after one pass, so only the first rebuild that finds
            // that user marks its row.
            this.friendsConfiguration.userIdToHighlight = null;
            ((FriendSuggestionsContract.View) this.view).showSuggestions((List) listItems);
        }

        this.view.showEmpty();
    }

    @Override
    public void destroy() {
    }

    @Override
    public void onAddFriend(Friend friend) {
        // Marks the friend as requested and initiated by this user before the server replies; the
        // reply arrives in onFriendRequestResult.
        FriendSuggestionItem item = new FriendSuggestionItem(friend);
        friend.friendship.status = 4;
        friend.friendship.initiator = true;

        this.view.showSuggestion((FriendListRow) item);

        this.friendsLoader.requestFriendship(friend);
    }

    @Override
    public void onRefresh() {
        // Tries the shortest path to friend data: request friends if permission exists, ask for
        // permission if logged in, otherwise log in. waitingForPermission lets the login and
        // permission callbacks continue the chain.
        this.view.clearSuggestions();
        // Clearing this allows isLoadingComplete to treat Facebook as finished later.
        this.syncFriendsWhenShown = false;
        if (this.facebookConnector.hasFriendsPermission()) {
            this.facebookConnector.requestFriends();
        } else if (this.facebookConnector.isLoggedIn()) {
            this.waitingForPermission = true;
            this.facebookConnector.requestFriendsPermission(this.activity);
        } else {
            this.waitingForPermission = true;
            this.facebookConnector.login(this.activity);
        }

    }

    @Override
    public void onPermissionResult(int grantResult) {
        if (grantResult == 0) {
            this.rebuildItems();
        }

    }

    @Override
    public void onFriendsLoaded(int errorCode, List<String> profileIds) {
        // Reset before the checks below so isLoadingComplete can count Facebook as finished.
        this.waitingForPermission = false;
        this.suggestionsLoaded = true;
        this.hasSuggestions = profileIds != null && !profileIds.isEmpty();
        if (errorCode == 1) {
            this.view.isAttached();
        } else if (errorCode == 0 && !this.isLoadingComplete() && this.hasSuggestions) {
            this.friendsLoader.searchByFacebook(profileIds, 1, this.pageSize);
        }

    }

    @Override
    public void onPermissionMissing(String permission) {
        // Permission is requested again only during a flow started by onRefresh or the
        // constructor.
        if (this.waitingForPermission) {
            this.facebookConnector.requestFriendsPermission(this.activity);
        }

    }

    @Override
    public void onLoginSucceeded2() {
        if (this.waitingForPermission) {
            if (this.facebookConnector.hasFriendsPermission()) {
                this.facebookConnector.requestFriends();
            } else {
                this.facebookConnector.requestFriendsPermission(this.activity);
            }
        }

    }

    @Override
    public void onPermissionGranted() {
        // When no user-started flow is pending or permission is still absent, progress is hidden
        // instead.
        if (this.waitingForPermission && this.facebookConnector.hasFriendsPermission()) {
            this.facebookConnector.requestFriends();
        } else {
            this.view.showEmpty();
        }

    }

    @Override
    public void onLoginFailed2(boolean allowRetry, Exception error) {
        this.view.showEmpty();
        // An error is shown only when retrying is not allowed; otherwise progress just stops.
        if (!allowRetry) {
            this.view.showError(R.string.friend_suggestion_loading_error);
        }

    }

    @Override
    public void onPermissionFailed(boolean allowRetry, Exception exception) {
        this.view.showEmpty();
        // Closes the screen whatever allowRetry is; the error message is added only when
        // allowRetry is true.
        this.view.isAttached();
        if (allowRetry) {
            this.view.showError(R.string.friend_suggestion_loading_error);
        }

    }

    @Override
    public void onSearchResult(List<String> profileIds, List<Friend> suggestions, boolean paging, int page, int totalCount) {
        Iterable suggestionIterable = (Iterable) suggestions;
        Collection filtered = (Collection) (new ArrayList());
        Iterator iterator = suggestionIterable.iterator();
        Object element;
        while (iterator.hasNext()) {
            element = iterator.next();
            Friend it = (Friend) element;
            boolean keep = it.friendship.status != 2 && it.friendship.status != 4;
            if (keep) {
                filtered.add(element);
            }
        }

        List filteredList = (List) filtered;

        // Merged into the sorted set, so hits from the Facebook and email searches appear together
        // and repeated users collapse.
        this.friendSuggestions.addAll((Collection) filteredList);
        this.rebuildItems();
    }

    @Override
    public void onFriendRequestResult(int statusCode, Friend friend) {
        // 201 is HTTP Created. Any other status shows an error and updates the item, without
        // tracking.
        if (statusCode != 201) {
            this.view.showError(R.string.friend_suggestion_loading_error);
            this.view.showSuggestion((FriendListRow) (new FriendSuggestionItem(friend)));
            return;
        }
        TrackingProvider instance = TrackingProvider.getInstance();
        instance.getTracker().trackEvent(this.activity, "friend_mgmt", "friend_request_sent", this.friendsConfiguration.source, null);
        this.view.showSuggestion((FriendListRow) (new FriendSuggestionItem(friend)));

    }

    @Override
    public void onSearchFailed(int statusCode) {
        // Only a status other than 201 hides progress and shows the error.
        if (statusCode != 201) {
            this.view.showEmpty();
            this.view.showError(R.string.friend_suggestion_loading_error);
        }
    }

    @Override
    public void onEmailsLoaded(List<String> emails) {
        this.contactsLoaded = true;
        // A null list counts as no contacts, the same as an empty one.
        this.hasContacts = emails != null && !emails.isEmpty();
        if (!this.isLoadingComplete() && this.hasContacts) {
            this.friendsLoader.searchByEmail(emails, 1, this.pageSize);
        }

    }

    // Closes the screen once neither Facebook nor the contacts have anything left to load.
    private final boolean isLoadingComplete() {

        // Facebook is finished when no sync or permission flow is pending and there is either no
        // friends permission or a load that returned no ids. Contacts are finished without
        // contacts permission, or once loaded with no emails. Example: permission granted, loaded,
        // no emails gives !(true && (false || false)) = true.
        boolean facebookFinished = !this.syncFriendsWhenShown && !this.waitingForPermission && (!this.facebookConnector.hasFriendsPermission() || this.suggestionsLoaded && !this.hasSuggestions);
        boolean contactsFinished = !(this.contactsSyncer.hasContactsPermission() && (!this.contactsLoaded || this.hasContacts));
        if (!facebookFinished || !contactsFinished) {
            return false;
        } else {
            // isAttached finishes the activity, and hideLoading then starts FriendsListActivity,
            // so this screen is replaced by the list.
            this.view.isAttached();
            this.view.hideLoading();
            return true;
        }
    }
}
