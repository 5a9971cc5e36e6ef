package app.core;

import android.support.annotation.Nullable;

import java.util.List;

/**
 * What a client of the backend tells about itself: the app's key, its client info, the backend
 * address when a custom one is used, the user's access token and extra items.
 */
public interface ClientInfoProvider {

    String getAppKey();

    ClientInfo getClientInfo();

    @Nullable
    String getCustomEndpoint();

    boolean usesCustomEndpoint();

    String getUserAccessToken();

    @Nullable
    List<ClientInfoItem> getExtraItems();
}
