/*
 * Each search builds a request with RequestBuilder and enqueues it with Retrofit. On success, the
 * body is mapped to Friends relative to the current user and their statuses are updated through
 * FriendsContentManager. The listener then gets the original terms, the more-data flag and the
 * paging values. On an HTTP error or a transport failure, the listener gets getErrorCode's value.
 * Both methods share this flow and differ only in the request they build.
 */
package app.core;

import android.content.Context;
import android.util.Log;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.network.users.data.usersearch.UserSearchStructure;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Searches users by e-mail or Facebook ID. searchListener is the same object given to the base class,
 * typed for search callbacks.
 */
public class FriendSearchInteractor extends BaseFriendsInteractor implements FriendSearch {

    private final FriendSearch.FriendSearchListener searchListener;

    public FriendSearchInteractor(Context context, FriendsConfiguration configuration, FriendSearch.FriendSearchListener listener) {
        super(context, listener, configuration);
        this.searchListener = listener;
    }

    @Override
    public void searchByEmail(final List<String> emails, final int currentPage, final int pageSize) {
        // Enqueued asynchronously; searchByEmail returns before any callback runs.
        final Call<UserSearchStructure> requestCall = UserEndpointWrapper.getInstance().searchUserV1(RequestBuilder.emailUserSearchRequest(emails, "any_email", currentPage, pageSize));

        requestCall.enqueue(new Callback<UserSearchStructure>() {
            @Override
            public void onResponse(Call<UserSearchStructure> call, Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    // A non-2xx reply passes its response, so its HTTP code, for example 500, is
                    // reported.
                    handleFailure(response);
                } else {
                    Log.d("FindFriendsInteractor", "success: " + response);

                    final UserSearchStructure searchResult = response.body();

                    // The current user's id is passed so the mapping can relate each result to
                    // that user.
                    final List<Friend> friends = FriendsResponseMapper.searchResultsToFriends(searchResult, getCurrentUserId());
                    // Statuses are updated on the same list the listener then receives.
                    FriendsContentManager.getInstance(getContext()).updateFriendStatuses(friends, getCurrentUserId());

                    // The more-data flag comes from the response metadata and tells the listener
                    // whether a next page exists.
                    final boolean isMoreDataAvailable = searchResult.getMeta().isMoreDataAvailable();

                    // The original e-mails and paging values are echoed back so the listener can
                    // match the result to its request.
                    searchListener.onSearchResult(emails, friends, isMoreDataAvailable, currentPage, pageSize);
                }
            }

            @Override
            public void onFailure(Call<UserSearchStructure> call, Throwable t) {
                // No response exists here, so null is passed and reported as -500.
                handleFailure(null);
            }

            private void handleFailure(Response response) {
                Log.d("FindFriendsInteractor", "failure: " + response);

                // For example, an HTTP 404 reply gives 404, and a timeout gives -500.
                final int errorCode = getErrorCode(response);
                searchListener.onSearchFailed(errorCode);
            }
        });
    }

    @Override
    public void searchByFacebook(final List<String> facebookIds, final int currentPage, final int pageSize) {
        // Same flow as searchByEmail, but the request is built from Facebook IDs with the
        // facebook_id search type.
        final Call<UserSearchStructure> requestCall = UserEndpointWrapper.getInstance().searchUserV1(RequestBuilder.facebookUserSearchRequest(facebookIds, "facebook_id", currentPage, pageSize));

        requestCall.enqueue(new Callback<UserSearchStructure>() {
            @Override
            public void onResponse(Call<UserSearchStructure> call, Response<UserSearchStructure> response) {
                if (!response.isSuccessful()) {
                    handleFailure(response);
                } else {
                    Log.d("FindFriendsInteractor", "success: " + response);

                    final UserSearchStructure searchResult = response.body();

                    final List<Friend> friends = FriendsResponseMapper.searchResultsToFriends(searchResult, getCurrentUserId());
                    FriendsContentManager.getInstance(getContext()).updateFriendStatuses(friends, getCurrentUserId());

                    final boolean isMoreDataAvailable = searchResult.getMeta().isMoreDataAvailable();

                    // The original Facebook IDs are echoed back, not the e-mails.
                    searchListener.onSearchResult(facebookIds, friends, isMoreDataAvailable, currentPage, pageSize);
                }
            }

            @Override
            public void onFailure(Call<UserSearchStructure> call, Throwable t) {
                // No response exists here, so null is passed and reported as -500.
                handleFailure(null);
            }

            private void handleFailure(Response response) {
                Log.d("FindFriendsInteractor", "failure: " + response);

                final int errorCode = getErrorCode(response);
                searchListener.onSearchFailed(errorCode);
            }
        });
    }
}
