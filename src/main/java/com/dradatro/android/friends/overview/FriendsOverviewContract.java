/*
 * Defines the parts of the friends overview screen. These are the View calls a presenter drives,
 * the abstract presenter the screen reports user events to, and the data source whose RxJava
 * Single and Completable results feed it. It also holds the state and category enums passed
 * between them.
 */
package com.dradatro.android.friends.overview;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.List;

import app.core.BasePresenter;
import io.reactivex.Completable;
import io.reactivex.Single;
import app.core.Marker;

public interface FriendsOverviewContract {
    /**
     * Passed with a Friend to View.updateFriendAction, which the proxy records as
     * ShowFriendActionCommand.
     */
    enum FriendActionState {
        DEFAULT, ACCEPTING, DECLINING
    }

    /**
     * Passed with a Friend to View.updateFriendState, which the proxy records as
     * ShowFriendStateCommand.
     */
    enum FriendRequestState {
        DEFAULT, REQUESTING, SUCCESS
    }

    interface View extends Marker {
        void clearFriends();
        void showError(@StringRes int messageId);
        void showInfo(@StringRes int messageId);
        void showFriends(List<? extends Friend> friends);
        void showFriendRequests(List<? extends Friend> requests);
        void showSuggestions(List<? extends Friend> data);
        void updateFriendAction(Friend friend, FriendActionState state);
        void updateFriendState(Friend friend, FriendRequestState state);

        void setLoading(boolean isLoading);
    }

    abstract class FriendsOverviewPresenter extends BasePresenter<View> {
        public FriendsOverviewPresenter() {
            // Hands BasePresenter the Class object of the View interface, the same interface this
            // package's proxy class implements.
            super(View.class);
        }

        public abstract void onStart();

        public abstract void onAcceptClick(Friend item);

        public abstract void onFriendClick(Friend item);

        public abstract void onDeclineClick(Friend item);

        public abstract void onRefresh();
        public abstract void onLoadMore();

        public abstract void onResume();

        public abstract boolean isLoading();

        public abstract boolean isEmpty();
    }

    /**
     * The two loads are Singles that each emit one list. removeFriend only signals completion,
     * while accept and decline emit the resulting FriendshipStructure.
     */
    interface FriendsDataSource {
        Single<List<Friend>> loadFriends();
        Single<List<Friend>> loadSuggestions();

        Completable removeFriend(Friend friend);
        Single<FriendshipStructure> acceptRequest(Friend item);

        Single<FriendshipStructure> declineRequest(Friend item);
    }

    enum FriendCategory {
        FRIEND, REQUEST, SUGGESTION
    }
}
