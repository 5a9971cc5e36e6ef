/*
 * Sends a friendship request and reports the outcome to a Listener. The call is queued with
 * Retrofit. On success, the passed Friend is marked pending and self-initiated, the listener gets
 * the HTTP code, and the sync service starts. On failure, the status is reset to none and the
 * listener gets the HTTP code, or -500 when no response arrived. Subclasses share the context, the
 * listener and getErrorCode for the same -500 mapping.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class BaseFriendsInteractor implements FriendsInteractor {

    private final Context context;
    private final Listener listener;
    private final FriendsConfiguration configuration;

    public BaseFriendsInteractor(Context context, Listener listener, final FriendsConfiguration configuration) {
        this.context = context;
        this.listener = listener;
        this.configuration = configuration;
    }

    /**
     * Read from the UserSession singleton on every call rather than cached, so it reflects the
     * session at call time.
     */
    public String getCurrentUserId() {
        return UserSession.getInstance().userId.get().toString();
    }

    public Context getContext() {
        return context;
    }

    public void requestFriendship(final Friend friend) {
        String userId = UserSession.getInstance().userId.get().toString();
        FriendshipStructure request = RequestBuilder.getRequestFriendshipRequest(friend);

        // The call is enqueued, so requestFriendship returns at once and the outcome arrives later
        // in the Callback below.
        final Call<FriendshipStructure> requestCall = FriendshipEndpoint.getInstance().requestFriendshipV1(userId, request);

        requestCall.enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    this.handleFailure(response);
                } else {
                    Logger.debug("BaseFriendsInteractorImpl", "Request: " + response.code());
                    // The caller's Friend object is changed in place, so it already shows the
                    // pending, self-initiated state when the listener receives it.
                    friend.friendship.status = Friendship.STATUS_PENDING;
                    friend.friendship.initiator = true;
                    listener.onFriendRequestResult(response.code(), friend);

                    // Only a successful request starts the sync service.
                    notifyFriendsChanged();
                }
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                // A transport-level failure has no Response, so null is passed and reported below
                // as -500.
                this.handleFailure(null);
            }

            private void handleFailure(Response response) {
                Logger.debug("BaseFriendsInteractorImpl", "Request failed: " + response);
                // The status is set to none whatever it held before the request.
                friend.friendship.status = Friendship.STATUS_NONE;
                // For example, an HTTP 409 reply reports 409, and a dropped connection reports
                // -500.
                listener.onFriendRequestResult(response == null ? -500 : response.code(), friend);

            }
        });
    }

    public void notifyFriendsChanged() {
        FriendsNavigator.startSyncService(context);
    }

    /**
     * A null response, meaning a transport failure, maps to -500; otherwise the HTTP code, such as
     * 404, is returned.
     */
    protected int getErrorCode(Response<?> response) {
        return response == null ? -500 : response.code();
    }
}
