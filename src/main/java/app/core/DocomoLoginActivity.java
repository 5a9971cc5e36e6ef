/*
 * Runs an OAuth sign-in inside a WebView. onCreate loads the authorization page and handleUrl
 * catches the redirect to the callback address. A SignInTask then swaps the code for tokens and
 * reads the profile off the main thread before onSignedIn sets the result and finishes. The task
 * outlives configuration changes through onRetainNonConfigurationInstance: it detaches from the
 * old activity and attaches to the new one, which gets any result that came in between.
 */
package app.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.Serializable;

/**
 * Signs in with Docomo in a web page: shows the service's login, catches its answer at the
 * callback address, trades the code for tokens and reads the user's profile. The result goes back
 * to the caller: result code 1 with the extras "docomoProfile", "accessToken" and "refreshToken";
 * 2 when the user denied access; RESULT_CANCELED when the sign-in failed or was left.
 */
public class DocomoLoginActivity extends Activity {

    /**
     * 1 and 2 differ from RESULT_OK (-1) and RESULT_CANCELED (0), so the caller can tell all four
     * apart.
     */
    public static final int RESULT_CONNECTED = 1;
    public static final int RESULT_DENIED = 2;

    /** The Docomo account that signed in. */
    public static class DocomoProfile implements Serializable {
        /**
         * Serializable, so the whole profile can go into the result Intent as one extra.
         */
        private final String accountId;
        private final String email;

        public DocomoProfile(String accountId, String email) {
            this.accountId = accountId;
            this.email = email;
        }

        /** The account's id at Docomo. */
        public String getId() {
            return accountId;
        }

        public String getAccountId() {
            return accountId;
        }

        public String getEmail() {
            return email;
        }

        /** The name the account is shown under in the settings: its e-mail address. */
        public String getAccountName() {
            return email;
        }
    }

    private WebView webView;
    /**
     * Set once a code exchange starts or a retained task is re-attached; it blocks a second task
     * and stops later redirects from cancelling.
     */
    private boolean finishingSignIn;
    private SignInTask signInTask;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setOnTouchListener(ViewTouchListener.INSTANCE);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true keeps the WebView from loading the callback address itself.
                return handleUrl(url);
            }
        });
        setContentView(webView);
        // Only a fresh start loads the authorization page; after recreation the saved page history
        // is restored, so the flow does not start over.
        if (savedInstanceState == null) {
            webView.loadUrl(DocomoAuthHelper.getService().getAuthorizationUrl(DocomoAuthHelper.emptyToken));
        } else {
            webView.restoreState(savedInstanceState);
        }
        // A task kept from the previous instance means an exchange is already running, so this
        // instance marks the sign-in as finishing and takes over its result.
        signInTask = (SignInTask) getLastNonConfigurationInstance();
        if (signInTask != null) {
            finishingSignIn = true;
            signInTask.attach(this);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the WebView state that restoreState reads back in onCreate.
        webView.saveState(outState);
    }

    @Override
    public Object onRetainNonConfigurationInstance() {
        // Detached so the old, finishing activity is not called; the task keeps its result until
        // the next attach.
        if (signInTask != null) {
            signInTask.attach(null);
        }
        return signInTask;
    }

    @Override
    protected void onDestroy() {
        webView.destroy();
        super.onDestroy();
    }

    /** Gives the web page the focus on a touch, so its fields take keyboard input. */
    static boolean handleTouch(View v, MotionEvent event) {
        int action = event.getAction();
        if ((action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_UP) && !v.hasFocus()) {
            v.requestFocus();
        }
        // Returning false leaves the event to the WebView's own handling.
        return false;
    }

    /** True when the address is the service's answer, which this screen handles itself. */
    private boolean handleUrl(String url) {
        DocomoAuthHelper.UrlParseResult result = DocomoAuthHelper.parseAuthCallback(url);
        // An address without the callback address in it loads normally in the page.
        if (url == null || !url.contains(DocomoApi.CALLBACK_URL)) {
            return false;
        }
        // Status 1 starts the exchange only once; status 2 is a denial; any other answer cancels,
        // unless an exchange is already running, in which case the redirect is simply swallowed.
        if (result.status == 1 && !finishingSignIn) {
            finishingSignIn = true;
            signInTask = new SignInTask(this);
            signInTask.execute(result.authCode);
        } else if (result.status == 2) {
            setResult(RESULT_DENIED);
            finish();
        } else if (!finishingSignIn) {
            setResult(RESULT_CANCELED);
            finish();
        }
        return true;
    }

    /**
     * Reached only through SignInTask.deliver; a null profile means the token or profile step
     * failed.
     */
    void onSignedIn(DocomoProfile profile, String accessToken, String refreshToken) {
        if (profile == null) {
            setResult(RESULT_CANCELED);
        } else {
            Intent data = new Intent();
            data.putExtra("docomoProfile", profile);
            data.putExtra("accessToken", accessToken);
            data.putExtra("refreshToken", refreshToken);
            setResult(RESULT_CONNECTED, data);
        }
        finish();
    }

    /** Trades the code for tokens and reads the profile, off the main thread. */
    private static final class SignInTask extends AsyncTask<String, Void, Object[]> {
        private DocomoLoginActivity activity;
        private Object[] pendingResult;
        private boolean done;

        SignInTask(DocomoLoginActivity activity) {
            this.activity = activity;
        }

        /**
         * Null detaches during a rotation; an activity attached after the task has finished gets
         * the stored result at once.
         */
        void attach(DocomoLoginActivity activity) {
            this.activity = activity;
            if (activity != null && done) {
                deliver();
            }
        }

        @Override
        protected Object[] doInBackground(String... codes) {
            try {
                DocomoAuthHelper.DocomoResponse tokens = DocomoAuthHelper.requestAccessToken(codes[0]);
                // A missing or non-2xx response fails the sign-in: for example 401 / 100 gives 4,
                // not 2.
                if (tokens == null || tokens.getCode() / 100 != 2) {
                    return null;
                }
                String accessToken = DocomoAuthHelper.getAccessToken(tokens.getBody());
                String refreshToken = DocomoAuthHelper.getRefreshToken(tokens.getBody());
                DocomoAuthHelper.DocomoResponse profile = DocomoAuthHelper.fetchUserProfile(accessToken);
                if (profile == null || profile.getCode() / 100 != 2) {
                    return null;
                }
                String accountId = DocomoAuthHelper.getAccountId(profile.getBody());
                // A profile with no account id counts as a failure; the e-mail may still be null.
                if (accountId == null) {
                    return null;
                }
                return new Object[]{new DocomoProfile(accountId, DocomoAuthHelper.getMailAddress(profile.getBody())),
                        accessToken, refreshToken};
            } catch (RuntimeException e) {
                // Runtime errors from the helpers are logged and turned into a failed result.
                Logger.e("DocomoLoginActivity", "Docomo sign-in failed", e);
                return null;
            }
        }

        @Override
        protected void onPostExecute(Object[] result) {
            // Stored first, so a task that finishes while detached can still hand its result to
            // the next activity that attaches.
            pendingResult = result;
            done = true;
            if (activity != null) {
                deliver();
            }
        }

        private void deliver() {
            Object[] result = pendingResult;
            // Nothing is delivered to an activity that is already finishing.
            if (activity.isFinishing()) {
                return;
            }
            if (result == null) {
                activity.onSignedIn(null, null, null);
            } else {
                // The order matches the array from doInBackground: profile, access token, refresh
                // token.
                activity.onSignedIn((DocomoProfile) result[0], (String) result[1], (String) result[2]);
            }
        }
    }
}
