/*
 * Declares the View of the friend suggestions screen on top of BaseFriendsView. It also declares
 * the abstract presenter that receives add-friend, permission-result and refresh events.
 */
package com.dradatro.android.friends.suggestions.main;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import app.core.BasePresenter;
import app.core.FriendListRow;

public interface FriendSuggestionsContract {
    interface View extends BaseFriendsView {
        void clearSuggestions();
        void showError(@StringRes int resId);

        void showSuggestion(FriendListRow item);

        void showSuggestions(List<? extends FriendListRow> items);
        void showEmpty();

        /**
         * The suggestions are complete or can't be loaded: the screen closes.
         */
        void isAttached();

        void hideLoading();
    }

    abstract class FriendSuggestionsPresenter extends BasePresenter<FriendSuggestionsContract.View> {
        public FriendSuggestionsPresenter() {
            // Passes the Class object of the View interface to BasePresenter, as the other
            // contracts' presenters do.
            super(View.class);
        }

        public abstract void onAddFriend(Friend friend);
        /**
         * Takes a single int grant result rather than the array that Android's permission callback
         * delivers, so the caller chooses which entry to pass.
         */
        public abstract void onPermissionResult(int grantResult);
        public abstract void onRefresh();
    }
}
