/*
 * Wraps FriendsModule.loadFriends as a Callable, so it can run wherever a Callable is accepted.
 * Context, query and promise are fixed at construction, the loader's return value becomes the call
 * result, and its exceptions propagate to the caller.
 */
package app.core;

import android.content.Context;

import com.facebook.react.bridge.Promise;
import com.dradatro.android.content.react.modules.FriendsModule;

import java.util.concurrent.Callable;

public class FriendsCallable implements Callable {

    private final Context context;

    private final String query;

    private final Promise promise;

    public FriendsCallable(Context context, String query, Promise promise) {
        this.context = context;
        this.query = query;
        this.promise = promise;
    }

    @Override
    public Object call() throws Exception {
        return FriendsModule.loadFriends(context, query, promise);
    }
}
