/*
 * Keeps a Facebook session for the app and talks to Facebook with it. Login and permission
 * requests are explicit intents to the Facebook app. The activity must forward onActivityResult so
 * that the single pending FacebookLoginListener gets the result. The token, its expiry and the
 * union of all granted permissions are then stored in private preferences, where getToken and the
 * permission checks read them. Graph reads (me, me/friends) run on a new thread with OkHttp and
 * deliver their result or an error code on the main thread. Sharing and app request dialogs are
 * started as activities and report success as soon as one starts.
 */
package com.dradatro.android.common.facebook;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.dradatro.android.interfaces.FacebookLoginListener;
import com.dradatro.android.interfaces.FacebookMeResponse;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import app.core.FacebookConfiguration;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * The app's Facebook session. Logins and permission requests go to the Facebook app, which answers
 * with the access token, its expiry (ms) and the granted permissions; the session is kept in
 * preferences. The user and the friends are read from the Graph API with the session's token.
 */
public class FacebookApp {

    /**
     * authorize asks for these, joined with commas into the "scope" extra.
     */
    public static final String[] READ_PERMISSIONS = {"public_profile", "email", "user_friends"};

    public interface MeResponseListener {
        void onSuccess(FacebookMeResponse me);

        void onError(int error);
    }

    public interface UserFriendsListener {
        void onSuccess(List<String> facebookIds);

        void onError(int errorCode, String errorMessage);
    }

    public interface FriendsListener {
        void onSuccess(JsonArray friends);

        void onError(int errorCode, String errorMessage);
    }

    public interface SharingCallback {
        void onSuccess(ShareResult result);

        void onError(Exception e);
    }

    /**
     * A share handed to the Facebook app.
     */
    public static class ShareResult {
        private final String url;

        public ShareResult(String url) {
            this.url = url;
        }

        public String getUrl() {
            return url;
        }
    }

    /**
     * Login and native sharing both target this package. If the app is absent, startActivity
     * throws ActivityNotFoundException, and each caller turns that into a failure callback.
     */
    private static final String FACEBOOK_PACKAGE = "com.facebook.katana";
    private static final String ACTION_LOGIN = "com.facebook.platform.PLATFORM_ACTIVITY";
    private static final String GRAPH_URL = "https://graph.facebook.com";
    private static final String APP_REQUEST_DIALOG_URL = "https://m.facebook.com/dialog/apprequests";
    /**
     * Request code for the login activity; onActivityResult ignores results that carry any other
     * code.
     */
    private static final int REQUEST_LOGIN = 64206;
    /**
     * Error codes given to the listeners: one for a missing or expired token, the other for a
     * Graph request that failed or could not be parsed.
     */
    private static final int ERROR_NO_SESSION = 1;
    private static final int ERROR_REQUEST = 2;

    /**
     * Preference file and keys of the stored session; logout clears the whole file.
     */
    private static final String PREFERENCES = "facebook_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_EXPIRES = "expires";
    private static final String KEY_PERMISSIONS = "permissions";

    private final Application application;
    private final FacebookConfiguration configuration;
    private final OkHttpClient client = new OkHttpClient();
    /**
     * Posts listener callbacks to the main thread, so the listeners of requestMe and
     * requestFriends run there.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Only one login can be waiting: a new request replaces this listener, and it is cleared as
     * soon as a result is handled.
     */
    private FacebookLoginListener pendingLoginListener;

    public FacebookApp(Application application, FacebookConfiguration configuration) {
        this.application = application;
        this.configuration = configuration;
    }

    /**
     * The session's access token, or null without a session or after it expired.
     */
    public String getToken() {
        // An expiry of 0 counts as no expiry. With expires 0 the stored token is returned. With
        // expires 1000 and a clock at 2000 the answer is null, but the token stays in preferences.
        SharedPreferences preferences = preferences();
        long expires = preferences.getLong(KEY_EXPIRES, 0);
        if (expires != 0 && expires < System.currentTimeMillis()) {
            return null;
        }
        return preferences.getString(KEY_TOKEN, null);
    }

    public boolean hasValidSession() {
        return !TextUtils.isEmpty(getToken());
    }

    /**
     * Ignores the context and gives the same answer as hasValidSession().
     */
    public boolean hasValidSession(Context context) {
        return hasValidSession();
    }

    public boolean hasPermission(String permission) {
        // Returns false without a valid session even if the permission is stored, because expiry
        // does not clear the stored set.
        return hasValidSession() && preferences().getStringSet(KEY_PERMISSIONS, new HashSet<String>()).contains(permission);
    }

    /**
     * With no arguments the loop does not run and the answer is true.
     */
    public boolean hasPermissions(String... permissions) {
        for (String permission : permissions) {
            if (!hasPermission(permission)) {
                return false;
            }
        }
        return true;
    }

    public void authorize(Activity activity, FacebookLoginListener listener) {
        requestLogin(activity, READ_PERMISSIONS, listener);
    }

    /**
     * Asks for one more permission; read permissions and publish permissions are asked for alike.
     */
    public void requestExtendedPermission(Activity activity, String permission, boolean readPermission, FacebookLoginListener listener) {
        requestLogin(activity, new String[]{permission}, listener);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_LOGIN || pendingLoginListener == null) {
            return;
        }
        FacebookLoginListener listener = pendingLoginListener;
        pendingLoginListener = null;
        // A null intent is handled like a missing token, so it fails the same way as a cancelled
        // or refused login.
        String token = data == null ? null : data.getStringExtra("access_token");
        if (resultCode != Activity.RESULT_OK || TextUtils.isEmpty(token)) {
            // The first argument separates a user cancel (RESULT_CANCELED) from other failures.
            listener.onLoginFailed(resultCode == Activity.RESULT_CANCELED, new IOException("Facebook login failed"));
            return;
        }
        long expires = data.getLongExtra("expires", 0);
        // Permissions accumulate: newly granted ones are added to those already stored. The stored
        // set is copied into a new set first so it is not changed in place.
        Set<String> permissions = new HashSet<>(preferences().getStringSet(KEY_PERMISSIONS, new HashSet<String>()));
        String[] granted = data.getStringArrayExtra("permissions");
        if (granted != null) {
            permissions.addAll(Arrays.asList(granted));
        }
        preferences().edit()
                .putString(KEY_TOKEN, token)
                .putLong(KEY_EXPIRES, expires)
                .putStringSet(KEY_PERMISSIONS, permissions)
                .apply();
        // The configuration's Facebook interface is told first, with the user id from the result
        // (0 if absent); the listener is told after it.
        configuration.getFacebookInterface().onLoginSuceeded(token, data.getLongExtra("user_id", 0));
        listener.onLoginSucceeded(token, expires);
    }

    public void logout() {
        // Removes the token, expiry and permissions together, so getToken returns null afterwards.
        preferences().edit().clear().apply();
    }

    public void requestMe(final MeResponseListener listener) {
        // This check runs on the calling thread. Without a session, the error is reported at once
        // and synchronously, not through the main handler.
        final String token = getToken();
        if (token == null) {
            listener.onError(ERROR_NO_SESSION);
            return;
        }
        new Thread(() -> {
            try {
                // A limit of 0 adds no limit parameter. The JSON is turned back into text for the
                // configuration's converter.
                JsonElement json = get("me", token, "id,first_name,last_name", 0);
                FacebookMeResponse me = configuration.getFacebookInterface().toJson(json.toString(), FacebookMeResponse.class);
                mainHandler.post(() -> listener.onSuccess(me));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> listener.onError(ERROR_REQUEST));
            }
        }).start();
    }

    /**
     * Loads the ids of the user's friends who use the app, at most limit of them.
     */
    public void requestUserFriends(final UserFriendsListener listener, final int limit) {
        requestFriends("id", limit, new FriendsListener() {
            @Override
            public void onSuccess(JsonArray friends) {
                // Runs on the main thread; it keeps only each friend's "id" as a string, in the
                // order Facebook returned them.
                List<String> ids = new ArrayList<>();
                for (JsonElement friend : friends) {
                    ids.add(friend.getAsJsonObject().get("id").getAsString());
                }
                listener.onSuccess(ids);
            }

            @Override
            public void onError(int errorCode, String errorMessage) {
                listener.onError(errorCode, errorMessage);
            }
        });
    }

    /**
     * Loads the user's friends who use the app, each a JSON object with the given fields, at most
     * limit of them (0: as many as Facebook gives).
     */
    public void requestFriends(final String fields, final int limit, final FriendsListener listener) {
        final String token = getToken();
        if (token == null) {
            listener.onError(ERROR_NO_SESSION, "no Facebook session");
            return;
        }
        new Thread(() -> {
            try {
                // Gson throws if the body is not an object, and the catch below handles it. A
                // missing "data" array gives an empty result instead.
                JsonArray friends = get("me/friends", token, fields, limit).getAsJsonObject().getAsJsonArray("data");
                JsonArray result = friends == null ? new JsonArray() : friends;
                mainHandler.post(() -> listener.onSuccess(result));
            } catch (IOException | RuntimeException e) {
                mainHandler.post(() -> listener.onError(ERROR_REQUEST, e.getMessage()));
            }
        }).start();
    }

    /**
     * Opens Facebook's app request dialog (an invitation to the app) with the given parameters,
     * such as "message", "to" (the friends' ids) and "data".
     */
    public void openAppRequestDialog(Activity activity, Bundle parameters, SharingCallback callback) {
        // Each value is turned into text with String.valueOf and added as a query parameter after
        // app_id.
        Uri.Builder uri = Uri.parse(APP_REQUEST_DIALOG_URL).buildUpon().appendQueryParameter("app_id", configuration.getAppId());
        for (String key : parameters.keySet()) {
            uri.appendQueryParameter(key, String.valueOf(parameters.get(key)));
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.build());
        try {
            activity.startActivity(intent);
            // Success here means the dialog was opened. The result carries the dialog URL, not
            // what the user did in it.
            callback.onSuccess(new ShareResult(uri.build().toString()));
        } catch (ActivityNotFoundException e) {
            callback.onError(new IOException("No app to open the app request dialog", e));
        }
    }

    /**
     * Hands the link to the Facebook app to share.
     */
    public void openNativeUrlSharing(Activity activity, String url, SharingCallback callback) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, url);
        intent.setPackage(FACEBOOK_PACKAGE);
        try {
            activity.startActivity(intent);
            // Reported as soon as the Facebook app starts, with the shared link as the result.
            callback.onSuccess(new ShareResult(url));
        } catch (ActivityNotFoundException e) {
            callback.onError(new IOException("Facebook app not available", e));
        }
    }

    private void requestLogin(Activity activity, String[] permissions, FacebookLoginListener listener) {
        Intent intent = new Intent(ACTION_LOGIN);
        intent.setPackage(FACEBOOK_PACKAGE);
        intent.putExtra("client_id", configuration.getAppId());
        intent.putExtra("scope", TextUtils.join(",", permissions));
        try {
            // Set before the activity starts so the result can find it; cleared again if the
            // activity cannot be started.
            pendingLoginListener = listener;
            activity.startActivityForResult(intent, REQUEST_LOGIN);
        } catch (ActivityNotFoundException e) {
            pendingLoginListener = null;
            listener.onLoginFailed(false, new IOException("Facebook app not available", e));
        }
    }

    private JsonElement get(String path, String token, String fields, int limit) throws IOException {
        // addPathSegments splits "me/friends" into two segments. For example, a limit of 25 adds
        // limit=25, while 0 or less leaves the parameter off.
        HttpUrl.Builder url = HttpUrl.parse(GRAPH_URL).newBuilder().addPathSegments(path)
                .addQueryParameter("access_token", token)
                .addQueryParameter("fields", fields);
        if (limit > 0) {
            url.addQueryParameter("limit", String.valueOf(limit));
        }
        // execute blocks, so callers run this off the main thread. Try-with-resources closes the
        // response on every path.
        try (Response response = client.newCall(new Request.Builder().url(url.build()).build()).execute()) {
            if (!response.isSuccessful() || response.body() == null) {
                // requestFriends passes this message, with the HTTP status in it, on to its
                // listener.
                throw new IOException("Graph request " + path + " failed: " + response.code());
            }
            return new com.google.gson.JsonParser().parse(response.body().string());
        }
    }

    private SharedPreferences preferences() {
        // MODE_PRIVATE means only this app can read the session file.
        return application.getSharedPreferences(PREFERENCES, Context.MODE_PRIVATE);
    }
}
