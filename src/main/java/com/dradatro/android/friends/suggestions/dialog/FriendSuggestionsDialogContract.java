/*
 * Declares the View of the friend suggestions dialog, which adds error, single-row, list and
 * dismiss calls to BaseFriendsView. It also declares the abstract presenter that is told when a
 * Friend is selected.
 */
package com.dradatro.android.friends.suggestions.dialog;

import android.support.annotation.StringRes;

import com.dradatro.android.friends.BaseFriendsView;
import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

import app.core.BasePresenter;
import app.core.FriendListRow;

public interface FriendSuggestionsDialogContract {
    interface View extends BaseFriendsView {
        void showError(@StringRes int resId);

        void showSuggestion(FriendListRow item);

        void showSuggestions(List<? extends FriendListRow> data);

        void dismiss();
    }

    abstract class FriendSuggestionsDialogPresenter extends BasePresenter<FriendSuggestionsDialogContract.View> {
        public FriendSuggestionsDialogPresenter() {
            // Passes the Class object of the dialog View interface to BasePresenter.
            super(View.class);
        }

        public abstract void onFriendSelected(Friend item);
    }
}
