/*
 * Contract for paged user searches by e-mail or Facebook ID. Results and failures go to a
 * FriendSearchListener, which also receives friend-request results through Listener.
 */
package app.core;

import com.dradatro.android.friends.model.data.Friend;

import java.util.List;

public interface FriendSearch extends FriendsInteractor {

    interface FriendSearchListener extends Listener {
        void onSearchResult(List<String> searchTerms, List<Friend> friends, boolean moreDataAvailable, int pageNumber, int pageSize);

        void onSearchFailed(int statusCode);
    }

    void searchByEmail(List<String> emails, int pageNumber, int pageSize);

    void searchByFacebook(List<String> facebookIds, int pageNumber, int pageSize);
}
