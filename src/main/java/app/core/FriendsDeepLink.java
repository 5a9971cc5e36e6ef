/*
 * Opens the friends screen from a deep link. It builds an explicit Intent for FriendsActivity that
 * carries the configuration and an auto-connect flag set to false, then passes it with the open
 * type to ActivityIntentHandler.
 */
package app.core;

import android.content.Context;
import android.content.Intent;
import android.os.Parcelable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;
import com.dradatro.android.friends.FriendsConfiguration;

public final class FriendsDeepLink extends ActivityIntentHandler {

    public FriendsDeepLink(Context context, FriendsConfiguration friendsConfiguration, DeepLinkOpenType openType) {
        super(buildIntent(context, friendsConfiguration), openType);
    }

    /**
     * Static because it runs inside the super(...) argument, before the instance exists. The
     * Parcelable cast throws ClassCastException if the configuration does not implement
     * Parcelable.
     */
    private static Intent buildIntent(Context context, FriendsConfiguration friendsConfiguration) {
        return new Intent(context, FriendsActivity.class).putExtra("friendsConfig", (Parcelable) friendsConfiguration)
                .putExtra("autoConnectFacebook", false);
    }
}
