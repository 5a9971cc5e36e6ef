package com.dradatro.android.friends.findfriends;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import io.reactivex.Single;
import java.util.List;

import app.core.BasePresenter;
import app.core.FriendListRow;

/**
 * Groups the view, data source and presenter of the find-friends screen. The view builds on
 * BaseFriendsView.
 */
public interface FindFriendsContract {

    /**
     * FindFriendsContract$ViewViewProxy implements this interface. It wraps each call in an action
     * and hands it to addAction instead of reaching a view directly.
     */
    interface View extends BaseFriendsView {

        /**
         * Shows a snakbar containting teh message refered with the parameter
         * @param messageId resId of message
         */
        void showSnackbar(@StringRes int messageId);

        /**
         * Shows the provided users filtered with a query
         * @param users list of {@link FriendListRow}
         * @param query filter
         */
        void showUsers(List<FriendListRow> users, String query);

        /**
         * Shows that the request to get users was started
         */
        void showProgress();

        /**
         * Hides the progress shown by previouse "show" function call
         */
        void hideProgress();

        /**
         * Shows the given resID as an simple error.
         * @param errorMessage resId which should be shown as error message
         */
        void showError(@StringRes int errorMessage);

        /**
         * Notify that the current result of showUsers was the last result (when paginating through the user list)
         */
        void isAttached();

        /**
         * Notify that the given user was sucessfully added to the friendlist
         * @param friendListItem {@link FriendListRow} containing the new friend
         */
        void addUser(FriendListRow friendListItem);
    }

    /**
     * Both request methods return a Single instead of a plain value, so callers receive
     * results through that stream. getCurrentUserId returns the id directly.
     */
    interface FindFriendsDataSource {

        /**
         * Sends friendrequest to the provided friend
         * @param friend containing the friend which should be send a friendrequst
         * @return {@link Single} containing the friend after the request was send {@link FriendshipStructure}
         */
        Single<FriendshipStructure> sendFriendRequest(Friend friend);

        /**
         * search for friends with the provided query
         * @param query filter
         * @param page number of page you want to request
         * @param pageSize number of users per page
         * @return {@link Single} of {@link UserSearchStructure} containing the list of friends fitting to the filter
         */
        Single<UserSearchStructure> searchUsers(String query, int page, int pageSize);

        /**
         * fetches the id of the current user
         * @return the current user id
         */
        String getCurrentUserId();
    }

    /**
     * Subclasses supply the loading, searching and request logic. Results and progress go back to
     * the view only through the FindFriendsContract.View methods.
     */
    abstract class FindFriendsPresenter extends BasePresenter<FindFriendsContract.View> {

        public FindFriendsPresenter() {
            // Inside this interface View resolves to the nested FindFriendsContract.View, not
            // android.view.View. That is the class BasePresenter is bound to.
            super(View.class);
        }

        /**
         * Loads the users who fit to the provided query
         * @param query filter
         * @param page number you wish to request
         */
        public abstract void loadFriendRequests(String query, int page);

        /**
         * Sends friendrequest to the provided friend
         * @param friend containing the friend which should be send a friendrequst
         */
        public abstract void sendFriendRequest(Friend friend);

        /**
         * Users are filtered if only a max number of elements are requested
         * @param currentFilter string to filter the users who should be shown
         * @param requestPage page number you wish to request
         */
        public abstract void searchUsers(String currentFilter, int requestPage);
    }
}
