/*
 * Receives deep links and lets DeepLinkHandler match the URI against the annotated methods below
 * by host, path and scheme, passing path and query parameters as strings. Each match launches an
 * activity, and this activity then finishes; a URI with no match just finishes it. Most targets go
 * through redirectToRequestedActivityAndFinish, which places the app's main activity beneath the
 * target so back navigation lands there. News feed and comment links instead open MainActivity
 * directly with a drawer item extra.
 */
package com.dradatro.android.me.activities;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;

import com.dradatro.android.deeplinking.engine.data.DeepLinkMethod;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.me.fragments.DebugUserJourneyFragment;

import java.util.ArrayList;
import java.util.List;

import core.AppContext;
import core.AppLogger;
import core.DeepLinkCallback;
import core.DeepLinkHandler;
import core.DeepLinkHost;
import core.DeepLinkPath;
import core.DeepLinkPathParam;
import core.DeepLinkQueryParam;
import core.DeepLinkSchemes;
import core.DiagnosticsLogger;
import core.FriendSuggestionsActivity;
import core.FriendsActivity;
import core.FriendsConfigFactory;
import core.GoldPurchaseActivity;
import core.HostActivity;
import core.SingleFragmentActivity;

public class MeDeepLinkingActivity extends HostActivity {

    private static final String LOG_TAG = "MeDLActivity";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The callback is bound to this activity; the handler calls it before dispatching a match
        // and when nothing matches.
        DeepLinkHandler.handle(this, new DeepLinkCallback(this) {

            @Override
            public void onNoDeepLinkFound() {
                AppLogger.debug(LOG_TAG, "onNoDeepLinkFound");
                // Finishing twice is avoided when the activity is already finishing.
                if (!MeDeepLinkingActivity.this.isFinishing()) {
                    MeDeepLinkingActivity.this.finish();
                }
            }

            @Override
            public boolean onBeforeDeepLink(Uri uri, DeepLinkMethod method) {
                AppLogger.debug(LOG_TAG, "onBeforeDeepLink");

                //track
                DiagnosticsLogger tracker = DiagnosticsLogger.getInstance();
                tracker.log("new deep link uri received: " + uri);
                tracker.lastDeepLinkUri = uri;

                return super.onBeforeDeepLink(uri, method);
            }
        });
    }

    /**
     * Arguments go in a nested Bundle under "argsDeepLink". Overview passes (false, false),
     * monthly purchase (true, false), yearly purchase (true, true).
     */
    private void launchGoldPurchase(boolean showPurchaseDialog, boolean yearlySubscription) {
        Intent hostedActivityIntent = new Intent(this, GoldPurchaseActivity.class);
        hostedActivityIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle bundle = new Bundle();
        bundle.putBoolean("showPurchaseDialog", showPurchaseDialog);
        bundle.putBoolean("isYearPurchase", yearlySubscription);
        hostedActivityIntent.putExtra("argsDeepLink", bundle);

        redirectToRequestedActivityAndFinish(hostedActivityIntent);
    }

    /**
     * The user id from the link's query parameter goes into the friends config under the same key
     * MainActivity uses for its friends sync.
     */
    private void startActivityWithConfig(String userId, Class<?> targetActivityClass) {
        Intent intent = new Intent(this, targetActivityClass);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        Bundle extras = new Bundle();
        extras.putParcelable("friendsConfig", FriendsConfigFactory.create(this, userId));
        intent.putExtras(extras);
        redirectToRequestedActivityAndFinish(intent);
    }

    /**
     * Opens MainActivity itself with a drawer item extra instead of stacking a target on top of
     * it.
     */
    private void redirectToMeActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        intent.putExtra("MeActivity.drawerItem", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    /**
     * Redirects to the main activity class of the app configuration
     * and finishes the current Activity.
     *
     * This method will push the main activity to the back-stack, so that after the
     * requested activity was finished, the user ends up in the main activity and
     * not e.g. in some default main screen of the OS (e.g. the android home).
     *
     * However, sometimes it is desirable to just redirect to the requested activity
     * without pushing the main activity in the back-stack. To achieve this,
     * {@link #finish()} needs to be called only.
     *
     * @param redirectToActivity The activity to redirect to
     */
    private void redirectToRequestedActivityAndFinish(Intent redirectToActivity) {

        // Order matters: startActivities puts the first intent at the bottom and shows the last,
        // so the main activity sits under the requested one.
        List<Intent> intentArray = new ArrayList<Intent>(2);
        intentArray.add(new Intent(this, AppContext.getInstance().appConfig.getMainActivityClass()));
        intentArray.add(redirectToActivity);

        Intent[] intentArrayTyped = new Intent[intentArray.size()];
        intentArrayTyped = intentArray.toArray(intentArrayTyped);

        // On KitKat exactly, the stack is launched through a one-shot pending intent; a cancelled
        // send is only logged and the activity still finishes.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            PendingIntent pi = PendingIntent.getActivities(this, 230, intentArrayTyped, PendingIntent.FLAG_ONE_SHOT);
            try {
                pi.send();
            } catch (PendingIntent.CanceledException e) {
                AppLogger.error(LOG_TAG, "redirectToRequestedActivityAndFinish", e);
            }
        } else {
            startActivities(intentArrayTyped, new Bundle());
        }
        // Runs on every path, so this activity never stays on the back stack.
        finish();
    }

    @DeepLinkHost(value = "sport-activities")
    @DeepLinkPath(value = "{runSessionId}/comments")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onSportActivityCommentsPackageDeepLink(@DeepLinkPathParam(value = "runSessionId") String runSessionId) {
        redirectToMeActivity();
    }

    @DeepLinkHost(value = "www.fitness-tracker.example")
    @DeepLinkPath(value = "sport-activities/{runSessionId}/comments")
    @DeepLinkSchemes(value = DeepLinkScheme.HTTPS)
    public void onSportActivityCommentsHttpsDeepLink(@DeepLinkPathParam(value = "runSessionId") String runSessionId) {
        redirectToMeActivity();
    }

    @DeepLinkHost(value = "www.fitness-tracker.example")
    @DeepLinkPath(value = "news-feed/me")
    @DeepLinkSchemes(value = DeepLinkScheme.HTTPS)
    public void onNewsFeedHttpsDeepLink() {
        AppLogger.debug(LOG_TAG, "onNewsFeedDeepLinkHttps");
        redirectToMeActivity();
    }

    @DeepLinkHost(value = "news-feed")
    @DeepLinkPath(value = "me")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onNewsFeedPackageDeepLink() {
        AppLogger.debug(LOG_TAG, "onNewsFeedDeepLinkPackage");
        redirectToMeActivity();
    }

    @DeepLinkHost(value = "debug-user-journey")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onDebugUserJourneyDeepLink() {
        // The debug fragment is hosted in a SingleFragmentActivity above the main activity.
        Intent hostedActivityIntent = SingleFragmentActivity.createIntent(this, DebugUserJourneyFragment.class);
        redirectToRequestedActivityAndFinish(hostedActivityIntent);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "suggestions")
    @DeepLinkSchemes(value = { DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE })
    public void onFriendSuggestionsDeepLink(@DeepLinkQueryParam(value = "user_id") String userId) {
        startActivityWithConfig(userId, FriendSuggestionsActivity.class);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkPath(value = "requests")
    @DeepLinkSchemes(value = { DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE })
    public void onFriendRequestsDeepLink(@DeepLinkQueryParam(value = "user_id") String userId) {
        startActivityWithConfig(userId, FriendsActivity.class);
    }

    @DeepLinkHost(value = "friends")
    @DeepLinkSchemes(value = { DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE })
    public void onFriendsDeepLink(@DeepLinkQueryParam(value = "user_id") String userId) {
        startActivityWithConfig(userId, FriendsActivity.class);
    }

    @DeepLinkHost(value = "section.goldoverview")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onGoldOverviewDeepLink() {
        launchGoldPurchase(false, false);
    }

    @DeepLinkHost(value = "action.goldpurchasemonth")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onGoldPurchaseMonthDeepLink() {
        launchGoldPurchase(true, false);
    }

    @DeepLinkHost(value = "action.goldpurchaseyear")
    @DeepLinkSchemes(value = DeepLinkScheme.PACKAGE)
    public void onGoldPurchaseYearDeepLink() {
        launchGoldPurchase(true, true);
    }
}
