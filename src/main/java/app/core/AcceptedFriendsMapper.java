/*
 * Turns one page of friendship data into the friends to show as accepted. It converts the page
 * against the signed-in user's id, keeps entries with a non-empty first name and accepted status,
 * and returns them in a new list. FriendshipRepository.loadFriends runs the shared INSTANCE over
 * each fetched page before the per-page lists are merged.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Holds no state, so the one INSTANCE is shared by every loadFriends call.
 */
final class AcceptedFriendsMapper<T, R> implements Extractor {
    public static final AcceptedFriendsMapper INSTANCE = new AcceptedFriendsMapper<>();

    public final List<Friend> toAcceptedFriends(FriendshipStructure it) {
        Preconditions.checkParameterIsNotNull(it, "it");
        List friends = new ArrayList();
        // The session id is read as a Long and formatted as a decimal string, so 42L becomes "42".
        // get() must return a value, or longValue() throws.
        List allFriends = FriendsResponseMapper.friendshipsToFriends(it, String.valueOf(UserSession.getInstance().userId.get().longValue()));
        Preconditions.checkExpressionValueIsNotNull(allFriends, "Utils.getFriends(it, Use\u2026et().id.get().toString())");
        Iterable candidates = allFriends;
        Collection accepted = new ArrayList();

        for(Object element : candidates) {
            // keeps friends that have a first name and an accepted friendship
            if(((Friend) element).friendsUser.firstName.length() == 0 ?false:true & ((Friend)element).friendship.status == Friendship.STATUS_ACCEPTED) {
                accepted.add(element);
            }
        }
        friends.addAll(accepted);
        return friends;
    }

    @Override
    public Object extract(Object item) {
        // Entry point for the Rx map step. The item must be a FriendshipStructure, or the cast
        // throws ClassCastException.
        return toAcceptedFriends((FriendshipStructure) item);
    }
}
