/*
 * Declares the friend-request screen's contract: View lists the calls a presenter makes on the
 * screen, and RequestPresenter is the abstract presenter that loads, refreshes, accepts and
 * declines requests.
 */
package com.dradatro.android.friends.friendrequest;

import java.util.List;

import app.core.BasePresenter;
import app.core.FriendListRow;
import app.core.FriendSuggestionItem;
import app.core.Marker;

public interface FriendRequestContract {

	interface View extends Marker {

		void isAttached();

		void hideLoading();

		void showIncomingRequests(List<? extends FriendListRow> requestList);

		void showOutgoingRequests(List<? extends FriendListRow> requestList);

		void showRequestUpdated(FriendSuggestionItem friendSuggestionItem);
	}

	abstract class RequestPresenter extends BasePresenter<View> {

		public abstract void loadRequests(int page);

		public abstract void refresh();

		public abstract void acceptRequest(FriendSuggestionItem friendship);

		public abstract void declineRequest(FriendSuggestionItem friendship);

		/**
		 * Passes View.class to BasePresenter so it knows the view interface this presenter drives.
		 */
		public RequestPresenter() {
			super(View.class);
		}
	}
}
