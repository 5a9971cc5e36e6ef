/*
 * Describes an OAuth 2.0 provider for the scribe library. Its endpoints, callback, scope and
 * client credentials are string resources, read once when the class loads. getAuthorizationUrl
 * builds the authorization-code request from those values and the scribe config.
 */
package app.core;

import android.content.Context;
import android.net.Uri;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.me.lite.R;

import org.scribe.builder.api.DefaultApi20;
import org.scribe.model.OAuthConfig;

/**
 * The Docomo sign-in service (OAuth 2.0) for scribe: its authorization, token and profile
 * addresses and the app's registration, all taken from the app's settings (core_dl_docomo_*).
 */
public class DocomoApi extends DefaultApi20 {

    public static final String AUTHORIZE_ENDPOINT = setting(R.string.core_dl_docomo_authorize_url);
    public static final String ACCESS_TOKEN_ENDPOINT = setting(R.string.core_dl_docomo_token_url);
    public static final String USER_PROFILE_ENDPOINT = setting(R.string.core_dl_docomo_profile_url);
    /** Where the service sends the browser back; the login screen watches for it. */
    public static final String CALLBACK_URL = setting(R.string.core_dl_docomo_callback_url);
    /**
     * The same value as CALLBACK_URL, under the name of the OAuth parameter.
     */
    public static final String REDIRECT_URI = CALLBACK_URL;
    public static final String SCOPE = setting(R.string.core_dl_docomo_scope);
    public static final String API_KEY = setting(R.string.core_dl_docomo_api_key);
    public static final String API_SECRET = setting(R.string.core_dl_docomo_api_secret);

    /**
     * The fields are fixed at class initialisation; if the application instance is not there yet,
     * every one of them is the empty string.
     */
    private static String setting(int resId) {
        Context context = RtApplication.getInstance();
        return context != null ? context.getString(resId) : "";
    }

    @Override
    public String getAccessTokenEndpoint() {
        return ACCESS_TOKEN_ENDPOINT;
    }

    @Override
    public String getAuthorizationUrl(OAuthConfig config) {
        // Example: with key k and callback c this yields
        // AUTHORIZE_ENDPOINT?response_type=code&client_id=k&redirect_uri=c, each value URL-encoded
        // by Uri.Builder.
        Uri.Builder builder = Uri.parse(AUTHORIZE_ENDPOINT).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", config.getApiKey())
                .appendQueryParameter("redirect_uri", config.getCallback());
        // scope is appended only when the config has one, so a config without scope leaves the
        // parameter out.
        if (config.hasScope()) {
            builder.appendQueryParameter("scope", config.getScope());
        }
        return builder.build().toString();
    }
}
