package app.core;

import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import app.core.JM;

public final class FriendsInteractorImpl implements FindFriendsContract.FindFriendsDataSource {
    @Override
    public JM<UserSearchStructure> searchUsers(String input, int pageNumber, int pageSize) {
        return FriendsNetworkRepository.instance.searchUsers(input, pageNumber, pageSize);
    }

    @Override
    public JM<FriendshipStructure> sendFriendRequest(Friend friend) {
        // The current user's id is sent as the requester.
        return FriendsNetworkRepository.instance.sendFriendRequest(getCurrentUserId(), friend);
    }

    @Override
    public String getCurrentUserId() {
        // Returns the session user id as a decimal string. If getValue() returns null, unboxing
        // through longValue() throws NullPointerException.
        return String.valueOf(UserSession.getInstance().userId.getValue().longValue());
    }
}
