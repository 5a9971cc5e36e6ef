/*
 * Records each FriendRequestContract.View call as an Action object and passes it to the inherited
 * addAction, so the call can be replayed later on a real view. Each nested Call class captures the
 * method's arguments when it is built, and its apply(Object) casts the target to
 * FriendRequestContract.View and makes the same call with those arguments. How actions are stored,
 * ordered or dropped depends on ViewProxy and the id and sticky flag each action reports.
 */
package com.dradatro.android.friends.friendrequest;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import java.util.List;

import app.core.FriendListRow;
import app.core.FriendSuggestionItem;

public class FriendRequestContract$ViewViewProxy extends ViewProxy implements FriendRequestContract.View {

    /**
     * Returns the proxy itself typed as the View interface, so presenters can call it like a real
     * view; getView returns the same object.
     */
    public FriendRequestContract.View asView() {
        return this;
    }

    @Override
    public void hideLoading() {
        this.addAction(new HideLoadingCall());
    }

    /**
     * The action recorded here is a ShowLoadingCall, and replaying it calls isAttached on the
     * target view, not a method named for loading.
     */
    @Override
    public void isAttached() {
        this.addAction(new ShowLoadingCall());
    }

    @Override
    public void showIncomingRequests(final List<? extends FriendListRow> requests) {
        this.addAction(new ShowIncomingRequestsCall(requests));
    }

    @Override
    public void showOutgoingRequests(final List<? extends FriendListRow> requests) {
        this.addAction(new ShowOutgoingRequestsCall(requests));
    }

    @Override
    public void showRequestUpdated(final FriendSuggestionItem request) {
        this.addAction(new ShowRequestUpdatedCall(request));
    }

    @Override
    public Object getView() {
        return asView();
    }

    /**
     * Every Call class here reports id 0 and isSticky false, so none is told apart by id or marked
     * sticky for ViewProxy.
     */
    static class HideLoadingCall implements Action {

        private HideLoadingCall() {
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        /**
         * The cast throws ClassCastException if the replay target does not implement
         * FriendRequestContract.View.
         */
        @Override
        public void apply(Object proxyView) {
            apply((FriendRequestContract.View) proxyView);
        }

        public void apply(FriendRequestContract.View proxyView) {
            proxyView.hideLoading();
        }

    }

    static class ShowLoadingCall implements Action {

        private ShowLoadingCall() {
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void apply(Object proxyView) {
            apply((FriendRequestContract.View) proxyView);
        }

        public void apply(FriendRequestContract.View proxyView) {
            proxyView.isAttached();
        }

    }

    static class ShowIncomingRequestsCall implements Action {

        /**
         * Holds the list reference as passed in; replay hands that same reference to the real
         * view, so later changes to the list show up when the action is applied.
         */
        private final List<? extends FriendListRow> requests;

        private ShowIncomingRequestsCall(final List<? extends FriendListRow> requests) {
            this.requests = requests;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void apply(Object proxyView) {
            apply((FriendRequestContract.View) proxyView);
        }

        public void apply(FriendRequestContract.View proxyView) {
            proxyView.showIncomingRequests(requests);
        }

    }

    static class ShowOutgoingRequestsCall implements Action {

        private final List<? extends FriendListRow> requests;

        private ShowOutgoingRequestsCall(final List<? extends FriendListRow> requests) {
            this.requests = requests;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void apply(Object proxyView) {
            apply((FriendRequestContract.View) proxyView);
        }

        public void apply(FriendRequestContract.View proxyView) {
            proxyView.showOutgoingRequests(requests);
        }

    }

    static class ShowRequestUpdatedCall implements Action {

        /**
         * The item is kept as passed in and handed unchanged to showRequestUpdated on replay.
         */
        private final FriendSuggestionItem request;

        private ShowRequestUpdatedCall(final FriendSuggestionItem request) {
            this.request = request;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public void apply(Object proxyView) {
            apply((FriendRequestContract.View) proxyView);
        }

        public void apply(FriendRequestContract.View proxyView) {
            proxyView.showRequestUpdated(request);
        }

    }

}
