/*
 * Converts one page of incoming friendship data into the friends to show as pending requests.
 * Entries are built against the signed-in user's id, filtered on first name and status, and
 * returned in a new list. loadSuggestions maps each request page through the INSTANCE before
 * RequestListMerger joins the pages.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class PendingRequestsMapper<T, R> implements Extractor {
    public static final PendingRequestsMapper INSTANCE = new PendingRequestsMapper<>();

    public final List<Friend> toPendingRequests(FriendshipStructure it) {
        Preconditions.checkParameterIsNotNull(it, "it");
        List requests;
        List result = requests = (List)(new ArrayList());
        List allFriends = FriendsResponseMapper.friendshipsToFriends(it, String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue()));
        Preconditions.checkExpressionValueIsNotNull(allFriends, "Utils.getFriends(it, Use\u2026et().id.get().toString())");
        Iterable candidates = (Iterable)allFriends;
        Collection pending = (Collection)(new ArrayList());

        for(Object element : candidates) {
            // keeps friends that have a first name and a friendship status of 4
            if(((Friend) element).friendsUser.firstName.length() == 0 ?false:true & ((Friend)element).friendship.status == 4) {
                pending.add(element);
            }
        }
        // result and requests point to the same list, so the entries added here are what the
        // method returns.
        requests.addAll((Collection)((List)pending));
        return result;
    }

    @Override
    public Object extract(Object item) {
        return toPendingRequests((FriendshipStructure) item);
    }
}
