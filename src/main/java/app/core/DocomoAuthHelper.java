/*
 * Static helpers for the Docomo OAuth login. They build one cached OAuth service, read an
 * authorization code or a denial from the redirect URL, exchange the code for tokens, fetch the
 * user profile, and pull single values out of the JSON replies. The methods fit together in this
 * order: parseAuthCallback on the redirect, then requestAccessToken with the code, then
 * getAccessToken and getRefreshToken on its body, then fetchUserProfile with the access token, and
 * finally getAccountId or getMailAddress on that body. The two network calls return a
 * DocomoResponse holding the HTTP code and the raw body, and leave judging the result to the
 * caller.
 */
package app.core;

import android.net.Uri;
import android.text.TextUtils;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.JSONObjectInstrumentation;

import org.json.JSONException;
import org.json.JSONObject;
import org.scribe.builder.ServiceBuilder;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.oauth.OAuthService;

@Instrumented
public class DocomoAuthHelper {
    public static final Token emptyToken = null;
    private static final String TAG = DocomoAuthHelper.class.getSimpleName();
    /**
     * Built on the first getService call and reused afterwards.
     */
    private static OAuthService service;

    /**
     * status is 0 when the URL is not the callback or carries neither value, 1 when authCode holds
     * a code, and 2 when access was denied.
     */
    public static class UrlParseResult {
        public String authCode;
        public int status;

        public UrlParseResult(int status) {
            this.status = status;
        }
    }

    public static class DocomoResponse {
        private final int code;
        private final String body;

        public DocomoResponse(int code, String body) {
            this.code = code;
            this.body = body;
        }

        public int getCode() {
            return this.code;
        }

        public String getBody() {
            return this.body;
        }

        @Override
        public String toString() {
            return "DocomoResponse [code=" + this.code + ", body=" + this.body + "]";
        }
    }

    public static OAuthService getService() {
        if (service != null) {
            return service;
        }

        ServiceBuilder builder = new ServiceBuilder();
        builder.debug();
        builder.provider(DocomoApi.class);
        builder.callback(DocomoApi.CALLBACK_URL);
        builder.apiKey(DocomoApi.API_KEY);
        builder.apiSecret(DocomoApi.API_SECRET);
        builder.scope(DocomoApi.SCOPE);
        service = builder.build();

        return service;
    }

    public static UrlParseResult parseAuthCallback(String uri) {
        UrlParseResult result = new UrlParseResult(0);
        // Any string that does not contain the callback URL stays at status 0 without being
        // parsed; uri must not be null, since contains is called on it.
        if (!uri.contains(DocomoApi.CALLBACK_URL)) {
            return result;
        }

        Uri uriObj = Uri.parse(uri);
        String error = uriObj.getQueryParameter("error");
        String code = uriObj.getQueryParameter("code");
        // A code wins over an error, so '?code=x&error=access_denied' gives status 1. Any error
        // other than access_denied, such as 'server_error', leaves status 0.
        if (!TextUtils.isEmpty(code)) {
            result.status = 1;
            result.authCode = code;
        } else if (!TextUtils.isEmpty(error) && "access_denied".equals(error)) {
            result.status = 2;
        }

        return result;
    }

    public static String getAccessToken(String json) {
        return extractJsonValue(json, "access_token");
    }

    public static String getRefreshToken(String json) {
        return extractJsonValue(json, "refresh_token");
    }

    public static String getAccountId(String json) {
        return extractJsonValue(json, "user_profile", "account_id");
    }

    public static String getMailAddress(String json) {
        return extractJsonValue(json, "user_profile", "mail_address");
    }

    public static String getResponseErrorCode(String json) {
        return extractJsonValue(json, "business", "responseErrorCode");
    }

    /**
     * Every key but the last must name a nested object, and the last key is read as a string. The
     * path ('user_profile','account_id') on {"user_profile":{"account_id":"7"}} yields "7". A
     * missing key at any level yields null, and a middle value that is not an object raises
     * JSONException, which also ends in null.
     */
    private static String extractJsonValue(String json, String... valuePath) {
        if (json == null || json.length() == 0 || valuePath == null || valuePath.length == 0) {
            return null;
        }

        try {
            JSONObject data = JSONObjectInstrumentation.init(json);
            int pathLen = valuePath.length;
            for (int i = 0; i < pathLen - 1; i++) {
                String property = valuePath[i];
                if (data.has(property)) {
                    data = data.getJSONObject(property);
                } else {
                    return null;
                }
            }

            String property = valuePath[pathLen - 1];
            if (data.has(property)) {
                return data.getString(property);
            }
            return null;
        } catch (JSONException e) {
            // the body may carry OAuth tokens, so it is not logged
            Logger.error(TAG, "could not parse json", e);
            return null;
        }
    }

    /**
     * Returns null without sending anything for a null or empty code; otherwise the POST is sent
     * and its reply is awaited on the calling thread.
     */
    public static DocomoResponse requestAccessToken(String authCode) {
        if (authCode == null || authCode.isEmpty()) {
            return null;
        }

        OAuthRequest postRequest = new OAuthRequest(Verb.POST, DocomoApi.ACCESS_TOKEN_ENDPOINT + "?" + DocomoApi.SCOPE);
        postRequest.addHeader("Authorization", DocomoApi.API_SECRET);
        postRequest.addBodyParameter("grant_type", "authorization_code");
        postRequest.addBodyParameter("code", authCode);
        postRequest.addBodyParameter("redirect_uri", DocomoApi.REDIRECT_URI);
        Response response = postRequest.send();
        int code = response.getCode();
        String body = response.getBody();
        return new DocomoResponse(code, body);
    }

    public static DocomoResponse fetchUserProfile(String accessToken) {
        if (accessToken == null || accessToken.isEmpty()) {
            return null;
        }

        OAuthRequest getRequest = new OAuthRequest(Verb.GET, DocomoApi.USER_PROFILE_ENDPOINT);
        getRequest.addHeader("Authorization", "Bearer " + accessToken);
        Response response = getRequest.send();
        int code = response.getCode();
        String body = response.getBody();
        return new DocomoResponse(code, body);
    }
}
