/*
 * Single shared gateway to the user and social endpoints. Each method builds its request, calls
 * the reactive endpoint wrapper, and returns its Single or Completable. Every result is set to
 * subscribe on the io scheduler and deliver on the Android main thread, so callers can update
 * views directly in their consumers. Friendship calls take the caller's id first, and accept and
 * delete also read the friend's friendship id.
 */
package app.core;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.Completable;
import io.reactivex.Single;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import io.reactivex.schedulers.Schedulers;

public final class FriendsNetworkRepository {
    /**
     * Eager singleton; the private constructor means every caller shares this one instance.
     */
    public static final FriendsNetworkRepository instance = new FriendsNetworkRepository();

    private FriendsNetworkRepository() {
    }

    /**
     * Searches by the "name" field with a page number and size from the caller. For example, the
     * presenter passes its page number with a size of 100.
     */
    public final Single<UserSearchStructure> searchUsers(String input, int pageNumber, int pageSize) {
        return UserEndpointReactiveWrapper.Companion.getInstance()
                .searchUserV1(
                        RequestBuilder.userSearchRequest(input, "name", pageNumber, pageSize))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }


    public final Single<FriendshipStructure> sendFriendRequest(String id, Friend friend) {
        return
                SocialEndpointReactiveWrapper.Companion.getInstance().requestFriendshipV1(
                                id, RequestBuilder.getRequestFriendshipRequest(friend))
                        .subscribeOn(Schedulers.io())
                        .observeOn(
                                AndroidSchedulers.mainThread());
    }

    /**
     * friend.friendship must be set, because its id is read when this method is called, not when
     * the result is subscribed.
     */
    public final Single<FriendshipStructure> acceptFriendRequest(String id, Friend friend) {
        return
                SocialEndpointReactiveWrapper.Companion.getInstance().acceptFriendshipV1(
                                id, friend.friendship.getId(), RequestBuilder.getAcceptFriendshipRequest(friend))
                        .subscribeOn(Schedulers.io())
                        .observeOn(
                                AndroidSchedulers.mainThread());
    }


    /**
     * Returns a Completable because only success or failure matters. As with accept, the
     * friendship id is read at call time.
     */
    public final Completable deleteFriend(final String id, final Friend friend) {
        return
                SocialEndpointReactiveWrapper.Companion.getInstance().deleteFriendshipV1(
                                id, friend.friendship.getId())
                        .subscribeOn(Schedulers.io())
                        .observeOn(
                                AndroidSchedulers.mainThread());
    }

}
