package app.core;

import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import app.core.JM;
import app.core.JO;
import app.core.Jp;
import app.core.PD;

/**
 * Singleton with no fields. Each method builds one request and applies the same two calls to the
 * result before returning it.
 */
public final class FriendsNetworkRepository {
    public static final FriendsNetworkRepository instance = new FriendsNetworkRepository();

    private FriendsNetworkRepository() {
    }

    /**
     * Searches by the "name" field. pageNumber and pageSize pass through unchanged; the presenter
     * sends 1-based pages and size 100.
     */
    public final JM<UserSearchStructure> searchUsers(String input, int pageNumber, int pageSize) {
        final JM<UserSearchStructure> searchUserV1 = UserEndpointReactiveWrapper.Companion.getInstance()
                .searchUserV1(
                        RequestBuilder.userSearchRequest(input, "name", pageNumber, pageSize))
                .ˏ(PD.ˎ())
                .ˊ(JO.ॱ());
        return searchUserV1;
    }


    /**
     * id is the requesting user's id, as FriendsInteractorImpl supplies it.
     */
    public final JM<FriendshipStructure> sendFriendRequest(String id, Friend friend) {
        final JM<FriendshipStructure> requestFriendshipV1 =
                SocialEndpointReactiveWrapper.Companion.getInstance().requestFriendshipV1(
                                id, RequestBuilder.getRequestFriendshipRequest(friend))
                        .ˏ(PD.ˎ())
                        .ˊ(
                                JO.ॱ());
        return requestFriendshipV1;
    }

    /**
     * friend.friendship must be non-null; its id names the friendship to accept.
     */
    public final JM<FriendshipStructure> acceptFriendRequest(String id, Friend friend) {
        final JM<FriendshipStructure> acceptFriendshipV1 =
                SocialEndpointReactiveWrapper.Companion.getInstance().acceptFriendshipV1(
                                id, friend.friendship.getId(), RequestBuilder.getAcceptFriendshipRequest(friend))
                        .ˏ(PD.ˎ())
                        .ˊ(
                                JO.ॱ());
        return acceptFriendshipV1;
    }


    /**
     * friend.friendship must be non-null; its id names the friendship to delete.
     */
    public final Jp deleteFriend(final String id, final Friend friend) {
        final Jp deleteFriendshipV1 =
                SocialEndpointReactiveWrapper.Companion.getInstance().deleteFriendshipV1(
                                id, friend.friendship.getId())
                        .ˊ(PD.ˎ())
                        .ˏ(
                                JO.ॱ());
        return deleteFriendshipV1;
    }

}
