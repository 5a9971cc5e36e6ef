/*
 * Packs a friends-screen configuration into a Bundle under the key friendsConfig; the
 * configuration uses a sync page size of 100 and an optional user id to highlight, which may be
 * null.
 */
package app.core;

import android.content.Context;
import android.os.Bundle;

import com.dradatro.android.friends.FriendsConfiguration;

public class FriendsBundles {
    public static Bundle createBundle(Context context, String userId) {
        return createBundle(context, userId, false);
    }

    public static Bundle createBundle(Context context, String userId, boolean syncImmediately) {
        Bundle friendBundle = new Bundle();

        FriendsConfiguration configuration = createConfiguration(context, userId);
        // This only switches sync-on-show on; passing false leaves the field as the new
        // configuration sets it.
        if (syncImmediately)
            configuration.syncFriendsWhenShown = true;

        friendBundle.putParcelable("friendsConfig", configuration);
        return friendBundle;
    }

    public static FriendsConfiguration createConfiguration(Context context, String userIdToHighlight) {
        FriendsConfiguration configuration = new FriendsConfiguration();
        configuration.syncPageSize = 100;
        configuration.userIdToHighlight = userIdToHighlight;
        return configuration;
    }
}
