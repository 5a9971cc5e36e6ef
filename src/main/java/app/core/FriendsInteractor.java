package app.core;

import com.dradatro.android.friends.model.data.Friend;

/**
 * Friendship network operations. Results are reported through Listener, and failures are reported
 * too.
 */
public interface FriendsInteractor {

    interface Listener {

        /**
         * This gets called whether the request was successful or not.
         *
         * @param statusCode HTTP status code, or -500 if no response was received
         * @param friend friend for which the friendship was requested
         */
        void onFriendRequestResult(int statusCode, Friend friend);
    }
}
