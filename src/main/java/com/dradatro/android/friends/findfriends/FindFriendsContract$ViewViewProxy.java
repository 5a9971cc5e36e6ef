/*
 * Stands in for a FindFriendsContract.View. Each view call is wrapped in a small Action object
 * that holds its arguments and is handed to the inherited addAction. When that action's apply
 * runs, it calls the same method with those arguments on a real view. getView and
 * getFindFriendsView return the proxy itself, and every action reports id 0 and is not sticky.
 */
package com.dradatro.android.friends.findfriends;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.FriendListRow;

public class FindFriendsContract$ViewViewProxy extends ViewProxy implements FindFriendsContract.View {
    @Override
    public Object getView() {
        return getFindFriendsView();
    }

    public FindFriendsContract.View getFindFriendsView() {
        return FindFriendsContract$ViewViewProxy.this;
    }

    /**
     * Keeps the row reference given to addUser and passes it to the target view's addUser when
     * applied.
     */
    static class AddUserAction implements ViewProxy.Action<FindFriendsContract.View> {
        private final FriendListRow user;

        /**
         * The private constructors can still be called by the enclosing proxy, because Java lets a
         * top-level class reach private members of its nested classes.
         */
        private AddUserAction(FriendListRow user) {
            this.user = user;
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.addUser(this.user);
        }

        /**
         * Id 0 is shared by every action type in this proxy.
         */
        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class HideProgressAction implements ViewProxy.Action<FindFriendsContract.View> {
        private HideProgressAction() {
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.hideProgress();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowEmptyAction implements ViewProxy.Action<FindFriendsContract.View> {
        private ShowEmptyAction() {
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            // ShowEmptyAction forwards to isAttached, and it is the action that the proxy's
            // isAttached queues.
            view.isAttached();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowErrorAction implements ViewProxy.Action<FindFriendsContract.View> {
        private final int errorRes;

        /**
         * Stores the resource id and forwards it unchanged to showError.
         */
        private ShowErrorAction(int errorRes) {
            this.errorRes = errorRes;
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.showError(this.errorRes);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowProgressAction implements ViewProxy.Action<FindFriendsContract.View> {
        private ShowProgressAction() {
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.showProgress();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowSnackbarAction implements ViewProxy.Action<FindFriendsContract.View> {
        private final int messageRes;

        private ShowSnackbarAction(int messageRes) {
            this.messageRes = messageRes;
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.showSnackbar(this.messageRes);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowUsersAction implements ViewProxy.Action<FindFriendsContract.View> {
        private final String query;
        private final List<FriendListRow> users;

        /**
         * Arguments arrive as (users, query) and are passed on to showUsers in that same order.
         */
        private ShowUsersAction(List<FriendListRow> users, String query) {
            this.users = users;
            this.query = query;
        }

        @Override
        public void apply(FindFriendsContract.View view) {
            view.showUsers(this.users, this.query);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Each View method below only builds the matching action and passes it to addAction; none of
     * them touches a real view directly.
     */
    @Override
    public void addUser(FriendListRow friendListItem) {
        addAction(new AddUserAction(friendListItem));
    }

    @Override
    public void hideProgress() {
        addAction(new HideProgressAction());
    }

    @Override
    public void showProgress() {
        addAction(new ShowProgressAction());
    }

    /**
     * isAttached is queued as a ShowEmptyAction, which calls isAttached again on the target view.
     */
    @Override
    public void isAttached() {
        addAction(new ShowEmptyAction());
    }

    @Override
    public void showError(int errorMessage) {
        addAction(new ShowErrorAction(errorMessage));
    }

    @Override
    public void showSnackbar(int messageId) {
        addAction(new ShowSnackbarAction(messageId));
    }

    @Override
    public void showUsers(List<FriendListRow> users, String query) {
        // The users list is stored by reference, not copied.
        addAction(new ShowUsersAction(users, query));
    }
}
