/*
 * Implements the find-friends data source by forwarding search and friend-request calls to the
 * FriendsNetworkRepository singleton. For requests, it supplies the signed-in user's id taken from
 * UserSession.
 */
package app.core;

import io.reactivex.Single;
import com.dradatro.android.friends.findfriends.FindFriendsContract;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;


public final class FriendsInteractorImpl implements FindFriendsContract.FindFriendsDataSource {
    @Override
    public Single<UserSearchStructure> searchUsers(String input, int pageNumber, int pageSize) {
        return FriendsNetworkRepository.instance.searchUsers(input, pageNumber, pageSize);
    }

    @Override
    public Single<FriendshipStructure> sendFriendRequest(Friend friend) {
        return FriendsNetworkRepository.instance.sendFriendRequest(getCurrentUserId(), friend);
    }

    @Override
    public String getCurrentUserId() {
        // Converts the session's numeric id to its decimal string, so 1234L becomes "1234". The
        // presenter also calls this for every search response.
        return String.valueOf(UserSession.getInstance().userId.getValue().longValue());
    }
}
