/*
 * Native module exposed to JavaScript as "FriendsModule" for reading the friend list and creating,
 * accepting or deleting friendships. getFriends loads friends through FriendsContentManager on an
 * IO thread, converts them to a WritableArray and resolves the promise on the main thread. The
 * three friendship methods send asynchronous FriendshipEndpoint calls; on success they start
 * SyncUserIntentService before resolving, and on a failed response or network error they reject
 * with the throwable. Between initialize and onCatalystInstanceDestroy the module is registered on
 * the default EventBus, and each FriendsLoadedEvent queues a "friendsUpdated" event for
 * JavaScript.
 */
package com.dradatro.android.content.react.modules;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.dradatro.android.friends.FriendsConfiguration;
import com.dradatro.android.friends.model.communication.RequestBuilder;
import com.dradatro.android.friends.model.data.Friend;
import com.dradatro.android.friends.model.data.FriendsUser;
import com.dradatro.android.friends.model.data.Friendship;
import com.dradatro.android.friends.model.events.FriendsLoadedEvent;
import com.dradatro.android.friends.model.service.SyncUserIntentService;
import com.dradatro.android.network.base.data.Resource;
import com.dradatro.android.network.social.data.friendship.FriendshipStructure;

import io.reactivex.Observable;
import java.util.ArrayList;
import java.util.List;

import app.core.FriendshipEndpoint;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;
import app.core.ReactManager;
import app.core.FriendsContentManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FriendsModule extends ReactContextBaseJavaModule {

    private static final String TAG = "FriendsModule";

    /**
     * Error codes are used only when an id argument is empty; every other failure rejects with
     * just the throwable.
     */
    private static final String ERROR_CODE_INVALID_FRIEND_ID = "100";
    private static final String ERROR_CODE_INVALID_FRIENDSHIP_ID = "200";

    private FriendsConfiguration friendsConfiguration;
    /**
     * Each getFriends call overwrites this, so only the most recent load can be disposed on
     * destroy.
     */
    private Disposable getFriendsSubscription;

    public FriendsModule(ReactApplicationContext reactContext, FriendsConfiguration friendsConfiguration) {
        super(reactContext);
        this.friendsConfiguration = friendsConfiguration;
    }

    @Override
    public String getName() {
        return TAG;
    }

    @Override
    public void initialize() {
        // Registration is required for the @Subscribe onEvent method to receive
        // FriendsLoadedEvent; destroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onCatalystInstanceDestroy() {
        EventBus.getDefault().unregister(this);
        // Stops an in-flight friend load so its result is not delivered after the module is
        // destroyed.
        if (getFriendsSubscription != null && !getFriendsSubscription.isDisposed()) {
            getFriendsSubscription.dispose();
        }
    }

    @Subscribe
    public void onEvent(FriendsLoadedEvent friendsLoadedEvent) {
        sendEventFriendsUpdated();
    }

    public static void sendEventFriendsUpdated() {
        // Queues the same "friendsUpdated" event name that ContentModule uses.
        ReactManager.getInstance().getDownloadManager().enqueueEvent("friendsUpdated");
    }

    @ReactMethod
    public void getFriends(String userId, final Promise promise) {
        ReactApplicationContext reactContext = getReactApplicationContext();
        // The context is fetched on the calling thread; loading and mapping run on the IO
        // scheduler, and resolve or reject runs on the main thread.
        getFriendsSubscription = Observable.fromCallable(() -> loadFriends(reactContext, userId, promise))
                .map(this::friendsListToWritableArray)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(promise::resolve, throwable -> promise.reject(throwable));
    }

    /** Loads the friends of the given user; rejects the promise if loading fails. */
    public static List loadFriends(Context context, String userId, Promise promise) throws Exception {
        List<Friend> list = new ArrayList<>();
        try {
            // The arguments 0 and true are passed through unchanged to FriendsContentManager.
            list = FriendsContentManager.getInstance(context).loadFriends(userId, 0, true);
        } catch(Exception e) {
            promise.reject(e);
        }
        // When loading fails, the empty list created above is returned.
        return list;
    }

    @ReactMethod
    public void requestFriendship(String userId, String friendId, final Promise promise) {
        // TextUtils.isEmpty rejects both null and the empty string before any request is built.
        if (TextUtils.isEmpty(friendId)) {
            promise.reject(ERROR_CODE_INVALID_FRIEND_ID, "requestFriendship error: friendId is invalid!");
            return;
        }

        // The local Friend model exists only to feed RequestBuilder, which produces the actual
        // request body.
        FriendsUser friendsUser = new FriendsUser(friendId, null, null, null, null, null, null);
        Friendship friendship = new Friendship(null, 2, userId, friendId, true);
        Friend friend = new Friend(friendsUser, friendship);

        FriendshipStructure requestFriendshipRequest = RequestBuilder.getRequestFriendshipRequest(friend);

        FriendshipEndpoint.getInstance().requestFriendshipV1(userId, requestFriendshipRequest).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                // Any unsuccessful HTTP status rejects with an IllegalStateException rather than
                // the server's error body.
                if (!response.isSuccessful()) {
                    reject(new IllegalStateException("response is not successful!"));
                } else {

                    // The sync service is started before the promise resolves, so JavaScript is
                    // answered without waiting for the sync.
                    startSync();

                    WritableMap data = Arguments.createMap();
                    // The new friendship id comes from the first resource in the response data.
                    data.putString("friendshipId", ((Resource) response.body().getData().get(0)).getId());
                    promise.resolve(data);
                }
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                reject(t);
            }

            // Both failure paths share this helper, so each rejects the promise the same way.
            private void reject(Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void acceptFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "acceptFriendship error: friendshipId is invalid!");
            return;
        }
        // For accept, the user model carries the caller's own id, and the existing friendship id
        // goes both into the body and the endpoint path.
        FriendsUser friendsUser = new FriendsUser(userId, null, null, null, null, null, null);
        Friendship friendship = new Friendship(friendshipId, 2, userId, null, true);
        Friend friend = new Friend(friendsUser, friendship);

        FriendshipStructure request = RequestBuilder.getAcceptFriendshipRequest(friend);

        FriendshipEndpoint.getInstance().acceptFriendshipV1(userId, friendshipId, request).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    reject(new IllegalStateException("response is not successful!"));
                } else {
                    startSync();
                    promise.resolve(null);
                }
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                reject(t);
            }

            private void reject(Throwable t) {
                promise.reject(t);
            }
        });
    }

    @ReactMethod
    public void deleteFriendship(String userId, String friendshipId, final Promise promise) {
        if (TextUtils.isEmpty(friendshipId)) {
            promise.reject(ERROR_CODE_INVALID_FRIENDSHIP_ID, "deleteFriendship error: friendshipId is invalid!");
            return;
        }

        // Delete sends no request body; only the user id and friendship id identify the target.
        FriendshipEndpoint.getInstance().deleteFriendshipV1(userId, friendshipId).enqueue(new Callback<FriendshipStructure>() {
            @Override
            public void onResponse(Call<FriendshipStructure> call, Response<FriendshipStructure> response) {
                if (!response.isSuccessful()) {
                    reject(new IllegalStateException("response is not successful!"));
                } else {
                    startSync();
                    promise.resolve(null);
                }
            }

            @Override
            public void onFailure(Call<FriendshipStructure> call, Throwable t) {
                reject(t);
            }

            private void reject(Throwable t) {
                promise.reject(t);
            }
        });
    }

    /**
     * Starts the background service that syncs the user's friends.
     */
    @ReactMethod
    public void startSync() {
        // Also callable from JavaScript; the friends configuration travels to the service as the
        // "friendsConfig" extra.
        Intent syncIntent = new Intent(getReactApplicationContext(), SyncUserIntentService.class);
        syncIntent.putExtra("friendsConfig", friendsConfiguration);
        getReactApplicationContext().startService(syncIntent);
    }

    /**
     * Produces one map per friend; an empty list gives an empty array.
     */
    public WritableArray friendsListToWritableArray(List<Friend> friends) {
        WritableArray data = Arguments.createArray();
        for (Friend friend : friends) {
            WritableMap friendMap = Arguments.createMap();
            friendMap.putString("friendshipId", friend.friendship.id);
            friendMap.putString("friendId", friend.friendship.friendId);
            friendMap.putInt("status", friend.friendship.status);
            // The bridge map has no long setter, so both timestamps are passed as doubles.
            friendMap.putDouble("updatedAt", friend.friendship.updatedAt);
            friendMap.putDouble("createdAt", friend.friendship.createdAt);
            friendMap.putBoolean("initiator", friend.friendship.initiator);
            friendMap.putString("friendFirstName", friend.friendsUser.firstName);
            friendMap.putString("friendLastName", friend.friendsUser.lastName);
            friendMap.putString("friendAvatarURL", friend.friendsUser.avatarUrl);
            data.pushMap(friendMap);
        }
        return data;
    }

}
