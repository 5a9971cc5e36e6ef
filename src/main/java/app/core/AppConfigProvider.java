package app.core;

import android.content.Context;
import android.support.annotation.Nullable;

import java.util.List;

/**
 * The app's backend configuration for the REST clients: the backend address (ServerEndpoints,
 * which honours the custom address setting), the signed-in user's token, the device headers and
 * the HTTP cache folder. Logging is on for staging builds.
 */
public class AppConfigProvider implements CommunicationConfig {

    private final Context context;

    public AppConfigProvider(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public String getBaseUrl() {
        return ServerEndpoints.getHubsUrl();
    }

    @Override
    public String getAuthToken() {
        return UserSession.getInstance().getAccessToken(context);
    }

    @Override
    public RequestHeaders getHeaders() {
        return new RequestHeaders.Builder(context).build();
    }

    @Nullable
    @Override
    public String getCacheDirectory() {
        return context.getCacheDir().getAbsolutePath();
    }

    @Override
    public boolean isLoggingEnabled() {
        return ApptimizeConfig.isStaging();
    }

    /**
     * The app adds no extra request parts.
     */
    @Nullable
    @Override
    public List<Extra> getExtras() {
        return null;
    }
}
