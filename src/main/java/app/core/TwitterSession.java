/*
 * Signs the user in to Twitter with OAuth 1.0a through the Scribe library and keeps the result in
 * private shared preferences. login() fetches a request token on a worker thread and posts to the
 * main thread, which shows the authorization page in a web view dialog. The web view catches the
 * redirect to the callback URL and pulls out the verifier, then finishLogin trades it for an
 * access token on another worker thread and fetches the account's screen name with it. Every
 * outcome reaches the listener through mainHandler, and only while listening is true. init() must
 * run before login(), since it creates the service and opens the preferences.
 */
package app.core;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;
import org.scribe.builder.ServiceBuilder;
import org.scribe.builder.api.TwitterApi;
import org.scribe.model.OAuthRequest;
import org.scribe.model.Response;
import org.scribe.model.Token;
import org.scribe.model.Verb;
import org.scribe.model.Verifier;
import org.scribe.oauth.OAuthService;

/**
 * The user's Twitter account for sharing. login() runs Twitter's OAuth sign-in in a web view
 * dialog; the access token and the user's screen name are kept in the app's preferences until
 * logout().
 */
public class TwitterSession {

    /**
     * Both methods run on the main thread, posted through mainHandler; within this class autologin
     * is always false, because reportFailure passes false.
     */
    public interface LoginListener {
        void onLoginFailed(boolean autologin, String message);

        void onLoginSucceeded(String username);
    }

    /**
     * The redirect target registered with Twitter in init(); the web view client matches loaded
     * URLs against it by prefix and never loads it.
     */
    static final String CALLBACK_URL = "dradatro-twitter://callback";
    /**
     * Called with the new access token to confirm it works and to read the account's screen_name.
     */
    static final String VERIFY_CREDENTIALS_URL = "https://api.twitter.com/1.1/account/verify_credentials.json";

    private static final String PREFS_NAME = "twitter_session";
    private static final String KEY_TOKEN = "token";
    private static final String KEY_SECRET = "secret";
    private static final String KEY_USERNAME = "username";

    /**
     * Carries results from the worker threads back to the main thread, where the dialog and the
     * listener are used.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private SharedPreferences preferences;
    private OAuthService service;
    private LoginListener callback;
    private Dialog loginDialog;
    /**
     * Gates every report: setCallback and login set it from whether a listener exists, and
     * stopListening clears it. It is checked only when a posted result runs, so a result that
     * arrives after stopListening is dropped.
     */
    private volatile boolean listening;

    private int shareIconRes;
    private int shareTitleRes;
    private String shareText;
    private int shareHintRes;

    /**
     * Until this runs, isLoggedIn returns false and getUsername returns null, and login fails
     * because service is null.
     */
    public void init(Context context, String consumerKey, String consumerSecret) {
        preferences = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
        service = new ServiceBuilder()
                .provider(TwitterApi.Authenticate.class)
                .apiKey(consumerKey)
                .apiSecret(consumerSecret)
                .callback(CALLBACK_URL)
                .build();
    }

    /** How Twitter appears among the share targets. */
    public void configureShareTarget(int iconRes, int titleRes, String text, int hintRes) {
        this.shareIconRes = iconRes;
        this.shareTitleRes = titleRes;
        this.shareText = text;
        this.shareHintRes = hintRes;
    }

    public int getShareIconRes() {
        return shareIconRes;
    }

    public int getShareTitleRes() {
        return shareTitleRes;
    }

    public String getShareText() {
        return shareText;
    }

    public int getShareHintRes() {
        return shareHintRes;
    }

    /**
     * A null listener also turns listening off, so later results are dropped.
     */
    public void setCallback(LoginListener callback) {
        this.callback = callback;
        listening = callback != null;
    }

    /** Results of a login still running are no longer reported. */
    public void stopListening() {
        // Cleared before the dialog closes, so results already on their way are ignored; dismiss
        // alone does not fire the dialog's cancel listener, so no failure is reported either.
        listening = false;
        if (loginDialog != null && loginDialog.isShowing()) {
            loginDialog.dismiss();
        }
        loginDialog = null;
    }

    public boolean isLoggedIn() {
        // A stored token alone counts as logged in; the secret and username are not checked.
        return preferences != null && preferences.getString(KEY_TOKEN, null) != null;
    }

    public String getUsername() {
        return preferences != null ? preferences.getString(KEY_USERNAME, null) : null;
    }

    /** The stored access token, null when logged out. */
    public Token getAccessToken() {
        if (!isLoggedIn()) {
            return null;
        }
        return new Token(preferences.getString(KEY_TOKEN, null), preferences.getString(KEY_SECRET, null));
    }

    public void logout() {
        if (preferences != null) {
            // Clears the whole preferences file, so the token, secret and username go together.
            preferences.edit().clear().apply();
        }
    }

    /** Asks Twitter for a request token, then shows Twitter's sign-in page. */
    public void login(final Activity activity) {
        // Re-arms reporting in case stopListening ran during an earlier attempt.
        listening = callback != null;
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // These are network calls, hence the worker thread; the authorization URL is
                    // built from the request token.
                    final Token requestToken = service.getRequestToken();
                    final String authorizationUrl = service.getAuthorizationUrl(requestToken);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            showLoginPage(activity, requestToken, authorizationUrl);
                        }
                    });
                } catch (RuntimeException e) {
                    // Only runtime exceptions are caught here, and the listener gets the
                    // exception's message, which may be null.
                    Logger.error("TwitterSession", "request token failed", e);
                    reportFailure(e.getMessage());
                }
            }
        }).start();
    }

    private void showLoginPage(Activity activity, final Token requestToken, String authorizationUrl) {
        // The page is shown from a posted runnable, so the activity may already be finishing, and
        // a dialog cannot be shown on it then.
        if (activity.isFinishing()) {
            reportFailure("activity finished");
            return;
        }
        final Dialog dialog = new Dialog(activity);
        WebView webView = new WebView(activity);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Any other URL, such as Twitter's own pages, loads normally inside the web view.
                if (!url.startsWith(CALLBACK_URL)) {
                    return false;
                }
                dialog.dismiss();
                // Without an oauth_verifier query parameter on the callback, the attempt is
                // reported as cancelled and nothing is stored.
                String verifier = Uri.parse(url).getQueryParameter("oauth_verifier");
                if (verifier == null) {
                    reportFailure("sign-in cancelled");
                } else {
                    finishLogin(requestToken, verifier);
                }
                // Returning true keeps the web view from trying to load the custom-scheme URL.
                return true;
            }
        });
        webView.loadUrl(authorizationUrl);
        dialog.setContentView(webView);
        // Only Back can cancel the dialog, and that reports a failure through the cancel listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setOnCancelListener(new android.content.DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(android.content.DialogInterface d) {
                reportFailure("sign-in cancelled");
            }
        });
        // Kept so that stopListening can close it.
        loginDialog = dialog;
        dialog.show();
    }

    private void finishLogin(final Token requestToken, final String verifier) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Exchanges the request token and the verifier for the long-lived access
                    // token.
                    Token accessToken = service.getAccessToken(requestToken, new Verifier(verifier));
                    OAuthRequest request = new OAuthRequest(Verb.GET, VERIFY_CREDENTIALS_URL);
                    service.signRequest(accessToken, request);
                    Response response = request.send();
                    // On an unsuccessful reply nothing is stored, so isLoggedIn stays false.
                    if (!response.isSuccessful()) {
                        reportFailure("verify credentials: HTTP " + response.getCode());
                        return;
                    }
                    // getString throws JSONException when screen_name is missing, and the catch
                    // below turns that into a failure.
                    final String username = new JSONObject(response.getBody()).getString("screen_name");
                    // Written before the success callback is posted, so isLoggedIn and getUsername
                    // already reflect the new account when the listener runs; apply updates the
                    // in-memory values at once.
                    preferences.edit()
                            .putString(KEY_TOKEN, accessToken.getToken())
                            .putString(KEY_SECRET, accessToken.getSecret())
                            .putString(KEY_USERNAME, username)
                            .apply();
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (listening && callback != null) {
                                callback.onLoginSucceeded(username);
                            }
                        }
                    });
                } catch (Exception e) {
                    // Catches checked exceptions such as JSONException as well as runtime ones.
                    Logger.error("TwitterSession", "access token failed", e);
                    reportFailure(e.getMessage());
                }
            }
        }).start();
    }

    /**
     * Can be called from a worker thread or the main thread; listening is read only when the
     * runnable runs.
     */
    private void reportFailure(final String message) {
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (listening && callback != null) {
                    callback.onLoginFailed(false, message);
                }
            }
        });
    }
}
