/*
 * Sends the app's backend requests: each public method picks an HTTP method and a path and passes
 * a RequestFactory to send, which resolves the path against ServerEndpoints.getHubsUrl, adds the
 * bearer token, builds a multipart, JSON or "{}" body and enqueues the call on one shared OkHttp
 * client. The answer's status decides between success and error, the factory parses the text, and
 * the outcome is posted to the main thread, first to the caller's listener and then to the
 * optional global resultListener. The access token is cached in static volatile fields backed by
 * shared preferences; a login or registration stores a new one along with the session's user, and
 * a 401 answer clears it.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import at.dradatro.server.comm.resources.data.auth.v2.LoginV2Response;
import at.dradatro.server.comm.resources.data.gold.PurchaseGoldRequest;
import at.dradatro.server.comm.resources.data.socialmedia.CombinedSocialMediaRequest;
import at.dradatro.server.comm.resources.data.user.MeRequest;
import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.UploadAvatarRequest;
import at.dradatro.server.comm.resources.data.user.UserData;

import com.dradatro.android.appcontextprovider.RtApplication;
import com.dradatro.android.webservice.data.deviceinformation.DeviceInformation;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * The app's requests to its backend (the address comes from ServerEndpoints, a setting): logins
 * with each provider, password reset, the user's own data, avatar, sport devices, purchases and
 * shares. A RequestFactory builds the body and reads the answer; the backend's HTTP status and the
 * parsed answer (or the error) reach the LoginResultListener on the main thread. A login keeps the
 * access token that later requests send.
 * <p>
 * Paths, relative to the backend address: auth/v2/{provider}/login, auth/v2/{provider}/disconnect,
 * auth/v2/password_reset, users (POST, registration), users/me, users/{id} (GET and PUT), users/{id}/avatar,
 * users/{id}/sport_devices/{device} (PUT and DELETE), purchases/gold, social_media_posts,
 * devices/v1/device_information.
 */
public final class LoginProviders {

    /** The sign-in providers, with the codes the session and tracking use. */
    public enum LoginProvider {
        /**
         * Codes are not contiguous (1, 2, 5, 6, 7) and are what the session stores as login type;
         * the path name forms the URL, so Google logs in at auth/v2/google/login.
         */
        Dradatro(1, "dradatro"), Facebook(2, "facebook"), Docomo(5, "docomo"), Google(6, "google"), WeChat(7, "wechat");

        private final int code;
        private final String pathName;

        LoginProvider(int code, String pathName) {
            this.code = code;
            this.pathName = pathName;
        }

        public int getCode() {
            return code;
        }

        public String getPathName() {
            return pathName;
        }
    }

    private static final String PREFS = "LoginProviders";
    private static final String KEY_ACCESS_TOKEN = "accessToken";
    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final Gson GSON = new Gson();
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private static final OkHttpClient CLIENT = new OkHttpClient.Builder()
            .connectTimeout(30, TimeUnit.SECONDS)
            .readTimeout(60, TimeUnit.SECONDS)
            .build();

    /**
     * These three are written from the OkHttp callback thread (a 401 clears the token) and read
     * from callers' threads, which is why they are volatile.
     */
    private static volatile String accessToken;
    private static volatile boolean accessTokenLoaded;
    private static volatile LoginResultListener resultListener;

    private LoginProviders() {
    }

    // region session

    /** The token of the logged-in user, or null. */
    public static String getAccessToken() {
        // The token is read from preferences only once a context exists; while
        // RtApplication.getInstance() is null the flag stays false, the cached value is returned,
        // and a later call tries again.
        if (!accessTokenLoaded) {
            Context context = RtApplication.getInstance();
            if (context != null) {
                accessToken = prefs(context).getString(KEY_ACCESS_TOKEN, null);
                accessTokenLoaded = true;
            }
        }
        return accessToken;
    }

    /** Keeps the token for later requests (null on logout). */
    public static void setAccessToken(String token) {
        // The in-memory token is updated even without a context; a null token passed to putString
        // removes the stored key, so a logout also survives a restart.
        accessToken = token;
        accessTokenLoaded = true;
        Context context = RtApplication.getInstance();
        if (context != null) {
            prefs(context).edit().putString(KEY_ACCESS_TOKEN, token).apply();
        }
    }

    /** Also told of every request's outcome (null for none). */
    public static void setResultListener(LoginResultListener listener) {
        resultListener = listener;
    }

    public static <T> T parseJson(String json, Class<T> type) {
        // A null or empty answer gives a null payload, so answers without a body still count as
        // success with payload null.
        if (json == null || json.isEmpty()) {
            return null;
        }
        return GSON.fromJson(json, type);
    }

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    // endregion

    // region logins

    /** Email login with the app's own account; provider null means Dradatro. */
    public static void login(RequestFactory<?, ?> request, LoginProvider provider, LoginResultListener listener) {
        // A null provider means the app's own account, so this overload never reaches the
        // provider-based login with null.
        login(provider == null ? LoginProvider.Dradatro : provider, request, listener);
    }

    /**
     * Logs in with the provider. A successful answer (LoginV2Response) sets the access token and
     * the session's user before the listener hears of it.
     */
    public static void login(final LoginProvider provider, RequestFactory<?, ?> request, final LoginResultListener listener) {
        send("POST", "auth/v2/" + provider.getPathName() + "/login", request, new LoginResultListener() {
            @Override
            public void onSuccess(int status, Object payload) {
                // Runs on the main thread, because send delivers through the main handler. Token
                // and session are stored before the caller's listener runs, so it already sees the
                // logged-in user; any other payload type is passed on untouched.
                if (payload instanceof LoginV2Response) {
                    LoginV2Response response = (LoginV2Response) payload;
                    setAccessToken(response.getAccessToken());
                    UserSession session = UserSession.getInstance();
                    session.updateFrom(response.getMe());
                    session.loginType.set(provider.getCode());
                    // Status 201 (created) marks a first login with this provider as a new user,
                    // while 200 marks a returning one.
                    session.newUser.set(status == 201);
                    session.persist();
                }
                listener.onSuccess(status, payload);
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                listener.onError(status, exception, message);
            }
        });
    }

    public static void loginWithProvider(LoginProvider provider, RequestFactory<?, ?> request, LoginResultListener listener) {
        login(provider, request, listener);
    }

    /**
     * Creates the app's own account (POST users, the user's data and password). The answer is a
     * login (LoginV2Response): the new user is signed in as with an email login.
     */
    public static void register(RequestFactory<?, ?> request, final LoginResultListener listener) {
        // Unlike login, newUser is set to true whatever the success status, and the login type is
        // always the app's own account.
        send("POST", "users", request, new LoginResultListener() {
            @Override
            public void onSuccess(int status, Object payload) {
                if (payload instanceof LoginV2Response) {
                    LoginV2Response response = (LoginV2Response) payload;
                    setAccessToken(response.getAccessToken());
                    UserSession session = UserSession.getInstance();
                    session.updateFrom(response.getMe());
                    session.loginType.set(LoginProvider.Dradatro.getCode());
                    session.newUser.set(true);
                    session.persist();
                }
                listener.onSuccess(status, payload);
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                listener.onError(status, exception, message);
            }
        });
    }

    /** Unlinks the provider's account from the logged-in user. */
    public static void disconnect(LoginProvider provider, RequestFactory<?, ?> request, LoginResultListener listener) {
        send("POST", "auth/v2/" + provider.getPathName() + "/disconnect", request, listener);
    }

    public static void resetPassword(RequestFactory<?, ?> request, LoginResultListener listener) {
        send("POST", "auth/v2/password_reset", request, listener);
    }

    /** Asks whether an account exists (CheckUserExistRequest); the answer is a CheckUserExistResponse. */
    public static void checkUserExist(RequestFactory<?, ?> request, LoginResultListener listener) {
        send("POST", "auth/v2/check_user_exist", request, listener);
    }

    // endregion

    // region user and other requests

    /** Uploads the user's data (the factory builds it from the session). */
    public static void updateUser(RequestFactory<?, ?> request, LoginResultListener listener) {
        // The path takes the user id from the session at call time, so the session must hold the
        // logged-in user before this is called.
        send("PUT", "users/" + UserSession.getInstance().userId.get(), request, listener);
    }

    /** Loads the user and takes the answer into the session. */
    public static void fetchUserById(String userId, final LoginResultListener listener) {
        // The inline factory builds no body, so send leaves the GET without one; the answer is
        // read as MeResponse.
        send("GET", "users/" + userId, new RequestFactory<Object, MeResponse>() {
            @Override
            public Object createRequest(Object... parameters) {
                return null;
            }

            @Override
            public MeResponse parseResponse(String json) {
                return parseJson(json, MeResponse.class);
            }
        }, new LoginResultListener() {
            @Override
            public void onSuccess(int status, Object payload) {
                if (payload instanceof MeResponse) {
                    // The session takes the loaded user before the caller's listener runs.
                    UserSession.getInstance().updateFromResponse((MeResponse) payload);
                }
                listener.onSuccess(status, payload);
            }

            @Override
            public void onError(int status, Exception exception, String message) {
                listener.onError(status, exception, message);
            }
        });
    }

    /** Uploads the avatar file of the request (multipart "file"). */
    public static void executeForUser(long userId, RequestFactory<?, ?> request, LoginResultListener listener) {
        send("POST", "users/" + userId + "/avatar", request, listener);
    }

    /** Registers a sport device of the user. */
    public static void sendRequest(RequestFactory<?, ?> request, long userId, String deviceId, LoginResultListener listener) {
        send("PUT", "users/" + userId + "/sport_devices/" + deviceId, request, listener);
    }

    public static void execute(RequestFactory<?, ?> request, long userId, String deviceId, LoginResultListener listener) {
        sendRequest(request, userId, deviceId, listener);
    }

    public static void deleteSportDevice(long userId, String deviceId, LoginResultListener listener) {
        // With no factory, no body is sent and the payload of a success is always null.
        send("DELETE", "users/" + userId + "/sport_devices/" + deviceId, null, listener);
    }

    /** Sends the request to the path its body stands for. */
    public static void execute(RequestFactory<?, ?> request, LoginResultListener listener) {
        // createRequest is called once here, and that body is handed to send directly, so the
        // factory does not build it again. The body's type alone decides the method and path.
        Object body = request.createRequest();
        String method;
        String path;
        if (body instanceof MeRequest) {
            method = "POST";
            path = "users/me";
        } else if (body instanceof UserData) {
            method = "PUT";
            path = "users/" + UserSession.getInstance().userId.get();
        } else if (body instanceof PurchaseGoldRequest) {
            method = "POST";
            path = "purchases/gold";
        } else if (body instanceof CombinedSocialMediaRequest) {
            method = "POST";
            path = "social_media_posts";
        } else if (body instanceof UploadAvatarRequest) {
            method = "POST";
            path = "users/" + UserSession.getInstance().userId.get() + "/avatar";
        } else if (body instanceof DeviceInformation) {
            method = "POST";
            path = "devices/v1/device_information";
        } else {
            // An unknown body type sends nothing; the error still reaches the listener on the main
            // thread, with status -1.
            deliverError(listener, -1, new IllegalArgumentException("no backend path for " + body), null);
            return;
        }
        send(method, path, body, request, listener);
    }

    public static void executeAsync(RequestFactory<?, ?> request, LoginResultListener listener) {
        execute(request, listener);
    }

    // endregion

    // region transport

    private static void send(String method, String path, RequestFactory<?, ?> request, LoginResultListener listener) {
        // A null factory means no body and, later, a null payload.
        send(method, path, request == null ? null : request.createRequest(), request, listener);
    }

    private static void send(String method, String path, Object body, final RequestFactory<?, ?> request, final LoginResultListener listener) {
        String base = ServerEndpoints.getHubsUrl();
        // A slash is added only when the base lacks one, so the path is joined with exactly one
        // slash either way.
        String url = (base.endsWith("/") ? base : base + "/") + path;
        Request.Builder builder = new Request.Builder().url(url).header("Accept", "application/json");
        String token = getAccessToken();
        // An empty token is treated like no token, so no bare "Bearer " header is sent.
        if (token != null && !token.isEmpty()) {
            builder.header("Authorization", "Bearer " + token);
        }
        RequestBody requestBody = null;
        // An avatar request carrying a file goes out as multipart form data in the field "file";
        // one without a file falls through to the JSON branch.
        if (body instanceof UploadAvatarRequest && ((UploadAvatarRequest) body).getFile() != null) {
            java.io.File file = ((UploadAvatarRequest) body).getFile();
            requestBody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("file", file.getName(), RequestBody.create(MediaType.parse("image/*"), file))
                    .build();
        } else if (body != null) {
            requestBody = RequestBody.create(JSON, GSON.toJson(body));
        } else if (!"GET".equals(method) && !"DELETE".equals(method)) {
            requestBody = RequestBody.create(JSON, "{}");
        }
        builder.method(method, requestBody);

        // enqueue runs the callbacks on an OkHttp worker thread, which is why every outcome is
        // posted to MAIN instead of calling listeners directly.
        CLIENT.newCall(builder.build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // No HTTP answer was received, so -500 stands for a network failure and can't be
                // mistaken for a server status.
                deliverError(listener, -500, e, e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) {
                int status = response.code();
                String text;
                try {
                    // The body is read in full before the response is closed in finally, releasing
                    // the connection on every path; the status and isSuccessful stay readable
                    // after the close.
                    text = response.body() != null ? response.body().string() : null;
                } catch (IOException e) {
                    deliverError(listener, status, e, e.getMessage());
                    return;
                } finally {
                    response.close();
                }
                if (!response.isSuccessful()) {
                    // A 401 drops the stored token in memory and preferences, so later requests go
                    // out without an Authorization header.
                    if (status == 401) {
                        setAccessToken(null);
                    }
                    // For an error status the listener gets the answer's raw text as the message,
                    // so callers can read the backend's error body.
                    deliverError(listener, status, new IOException("HTTP " + status), text);
                    return;
                }
                Object payload;
                try {
                    // A parse failure (such as a malformed JSON answer) turns a 2xx answer into an
                    // error that keeps its HTTP status and raw text.
                    payload = request == null ? null : request.parseResponse(text);
                } catch (RuntimeException e) {
                    deliverError(listener, status, e, text);
                    return;
                }
                deliverSuccess(listener, status, payload);
            }
        });
    }

    private static void deliverSuccess(final LoginResultListener listener, final int status, final Object payload) {
        // The caller's listener must not be null; the global observer, read once into a local,
        // hears the same outcome right after it.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onSuccess(status, payload);
                LoginResultListener observer = resultListener;
                if (observer != null) {
                    observer.onSuccess(status, payload);
                }
            }
        });
    }

    private static void deliverError(final LoginResultListener listener, final int status, final Exception exception, final String message) {
        // Errors follow the same order as successes: the caller's listener first, then the global
        // observer if one is set.
        MAIN.post(new Runnable() {
            @Override
            public void run() {
                listener.onError(status, exception, message);
                LoginResultListener observer = resultListener;
                if (observer != null) {
                    observer.onError(status, exception, message);
                }
            }
        });
    }

    // endregion
}
