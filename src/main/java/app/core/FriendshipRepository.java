/*
 * Data source for the friends overview. It reads friendships from the social endpoint page by page
 * and forwards the accept, decline and remove actions to FriendsNetworkRepository. Each load
 * starts with updatedSince set to 0 and, while a page's meta reports more data, requests the next
 * page from that page's lastUpdatedAt, concatenating the pages in order. loadFriends and
 * loadSuggestions then turn each page into a Friend list with a mapper and join the lists with a
 * reducer into one Single.
 */
package app.core;

import io.reactivex.schedulers.Schedulers;

import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.BiFunction;
import io.reactivex.Completable;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.overview.FriendsOverviewContract;
import com.dradatro.android.network.social.data.friendship.FriendshipFilter;
import com.dradatro.android.network.social.data.friendship.FriendshipMeta;
import com.dradatro.android.network.social.data.friendship.FriendshipPage;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import java.util.List;
import java.util.Map;

public final class FriendshipRepository implements FriendsOverviewContract.FriendsDataSource {

    private final String acceptedStatus = "accepted";
    private final String pendingStatus = "pending";

    /**
     * Formats the session's numeric id as a decimal string, so 1234L becomes "1234". It is read
     * again on every call.
     */
    public String getCurrentUserId() {
        return String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue());
    }

    private final Single<FriendshipStructure> fetchFriendshipsPage(long updatedSince) {
        SocialEndpointReactiveWrapper endpoint = SocialEndpointReactiveWrapper.Companion.getInstance();
        String userId = String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue());

        // Only the updatedSince cursor is set here; the page map uses the FriendshipPage defaults.
        FriendshipFilter filter = new FriendshipFilter();
        filter.setUpdatedSince(updatedSince);
        Map<String, String> filterMap = filter.toMap();
        Preconditions.checkExpressionValueIsNotNull(filterMap, "FriendshipFilter().apply\u2026                }.toMap()");

        Map<String, String> pageMap = (new FriendshipPage()).toMap();
        Preconditions.checkExpressionValueIsNotNull(pageMap, "FriendshipPage().toMap()");

        return endpoint.getFriendshipsV1(userId, filterMap, pageMap, "friend.first_name,friend.last_name");
    }

    /**
     * The recursion happens inside concatMap. The next page is requested only after the current
     * page's Single succeeds and its meta reports more data.
     */
    private final Observable<FriendshipStructure> loadFriendshipPageAndNext2(long updatedSince) {
        Extractor next = new Extractor() {
            @Override
            public Object extract(Object item) {
                return concatNextPage((FriendshipStructure) item);
            }

            public final Observable concatNextPage(FriendshipStructure it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                Observable pages;

                // When moreDataAvailable is false the chain ends. For example, three pages are
                // emitted as page1, page2, page3 in that order, and then the stream completes.
                if(!((FriendshipMeta) it.getMeta()).moreDataAvailable) {
                    pages = Observable.just((Object) it);
                } else {
                    Observable first = Observable.just((Object) it);
                    // This page's lastUpdatedAt becomes the cursor for the next request.
                    Observable next = loadFriendshipPageAndNext2(((FriendshipMeta) it.getMeta()).lastUpdatedAt);
                    pages = first.concatWith(next);
                }

                return pages;
            }
        };
        Observable pages = this.fetchFriendshipsPage(updatedSince).toObservable().concatMap((io.reactivex.functions.Function) next);
        Preconditions.checkExpressionValueIsNotNull(pages, "getFriendships(lastUpdat\u2026          }\n            }");
        return pages;
    }

    @Override
    public Single<List<Friend>> loadFriends() {
        // subscribeOn(io) runs the requests off the main thread. Because observeOn comes before
        // map and reduce, the mapping and merging run on the main thread. reduce yields a Maybe
        // that is empty only if no page is emitted; toSingle turns that case into a
        // NoSuchElementException. Any request error ends the whole Single.
        Single friends = this.loadFriendshipPageAndNext2(0L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map((Extractor)AcceptedFriendsMapper.INSTANCE).reduce((BiFunction)FriendListMerger.INSTANCE).toSingle();
        Preconditions.checkExpressionValueIsNotNull(friends, "loadFriendshipPageAndNex\u2026}\n            .toSingle()");
        return friends;
    }

    private final Single<FriendshipStructure> fetchRequestsPage(long updatedSince) {
        SocialEndpointReactiveWrapper endpoint = SocialEndpointReactiveWrapper.Companion.getInstance();
        String userId = String.valueOf(((Number) UserSession.getInstance().userId.get()).longValue());

        FriendshipFilter filter = new FriendshipFilter();
        // Restricts the query to pending status with the initiator flag set to false, on top of
        // the updatedSince cursor.
        filter.setStatus(pendingStatus);
        filter.setInitiator(false);
        filter.setUpdatedSince(updatedSince);
        Map<String, String> filterMap = filter.toMap();
        Preconditions.checkExpressionValueIsNotNull(filterMap, "FriendshipFilter().apply\u2026dAt\n            }.toMap()");

        Map<String, String> pageMap = (new FriendshipPage()).toMap();
        Preconditions.checkExpressionValueIsNotNull(pageMap, "FriendshipPage().toMap()");

        return endpoint.getFriendshipsV1(userId, filterMap, pageMap, "updated_at");
    }

    private final Observable<FriendshipStructure> loadRequestPageAndNext2(long updatedSince) {
        Extractor next = new Extractor() {
            @Override
            public Object extract(Object item) {
                return concatNextPage((FriendshipStructure) item);
            }

            public final Observable concatNextPage(FriendshipStructure it) {
                Preconditions.checkParameterIsNotNull(it, "it");
                Observable pages;

                if(!((FriendshipMeta)it.getMeta()).moreDataAvailable) {
                    pages = Observable.just((Object) it);
                } else {
                    Observable first = Observable.just((Object) it);
                    Observable next = loadRequestPageAndNext2(((FriendshipMeta) it.getMeta()).lastUpdatedAt);
                    pages = first.concatWith(next);
                }
                return pages;
            }
        };
        Observable pages = this.fetchRequestsPage(updatedSince).toObservable().concatMap((io.reactivex.functions.Function) next);
        Preconditions.checkExpressionValueIsNotNull(pages, "getRequests(lastUpdatedA\u2026          }\n            }");
        return pages;
    }

    @Override
    public Single<List<Friend>> loadSuggestions() {
        // Built the same way as loadFriends, but from the pending-request pages, mapped by
        // PendingRequestsMapper and merged by RequestListMerger.
        Single suggestions = this.loadRequestPageAndNext2(0L).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).map((Extractor)PendingRequestsMapper.INSTANCE).reduce((BiFunction)RequestListMerger.INSTANCE).toSingle();
        Preconditions.checkExpressionValueIsNotNull(suggestions, "loadRequestPageAndNext()\u2026}\n            .toSingle()");
        return suggestions;
    }

    @Override
    public Single<FriendshipStructure> declineRequest(Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");
        return FriendsNetworkRepository.instance.sendFriendRequest(this.getCurrentUserId(), friend);
    }

    @Override
    public Single<FriendshipStructure> acceptRequest(Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");
        // Accept and remove pass the current user id, read at call time, together with the friend
        // to FriendsNetworkRepository.
        return FriendsNetworkRepository.instance.acceptFriendRequest(this.getCurrentUserId(), friend);
    }

    @Override
    public Completable removeFriend(Friend friend) {
        Preconditions.checkParameterIsNotNull(friend, "friend");
        return FriendsNetworkRepository.instance.deleteFriend(this.getCurrentUserId(), friend);
    }
}
