/*
 * Turns an incoming deep-link intent into navigation inside the app, then closes itself. onCreate
 * passes the intent to DeepLinkHandler with a callback, and the handler methods, each tagged with
 * path, route and scheme annotations, handle the link types they declare. Every handler ends in
 * startMainActivity, which launches the configured main activity, optionally stacks a requested
 * screen above it, and finishes this activity. Tab names and dialog keys travel as strings or
 * flags inside one nested Bundle for the main activity to read. When the callback reports no
 * match, the activity closes without launching anything.
 */
package com.dradatro.android.me.modules.base;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.deeplinking.engine.data.DeepLinkScheme;
import com.dradatro.android.me.modules.xdev.DebugUserJourneyFragment;

import java.util.ArrayList;

import app.core.HomeAsUpActivity;
import app.core.DeepLinkCallback;
import app.core.DeepLinkHandler;
import app.core.DeepLinkMethod;
import app.core.DeepLinkParamKey;
import app.core.DeepLinkParamName;
import app.core.DeepLinkPath;
import app.core.DeepLinkRoute;
import app.core.DeepLinkSchemes;
import app.core.EditProfileActivity;
import app.core.FriendsActivity;
import app.core.FriendsOverviewActivity;
import app.core.BillingManager;
import app.core.ReactManager;
import app.core.Logger;
import app.core.FriendsBundles;
import app.core.SingleFragmentActivity;
import app.core.UserAbilities;
import app.core.UserSession;

public class MeDeepLinkingActivity extends HomeAsUpActivity {
    /**
     * Tag for every Logger call in this class.
     */
    private static final String TAG = "MeDLActivity";

    /**
     * Key inside the nested bundle, not on the Intent itself, holding a tab name such as
     * "plan_tab" or "news_feed_social".
     */
    public static final String NAVIGATE_TO_TAB_EXTRA = "main.activity.bundle.navigate.to.tab";
    public static final String NAVIGATE_TO_PAYWALL_EXTRA = "main.activity.bundle.navigate.to.paywall";
    /**
     * Key under which startMainActivity puts the whole nested bundle, so the receiver must first
     * read BUNDLE_EXTRA and then look up NAVIGATE_TO_TAB_EXTRA and the other keys inside it.
     */
    public static final String BUNDLE_EXTRA = "main.activity.bundle";
    public static final String RESEND_CONFIRMATION_EMAIL_EXTRA = "main.activity.bundle.resend.confirmation.email";

    /**
     * SCROLL_TO_PAYWALL and PREMIUM_PROMOTION_YEAR_DIALOG are values stored under
     * NAVIGATE_TO_PAYWALL_EXTRA, while OPEN_PURCHASE_DIALOG_RTPT12 is itself a boolean key in the
     * nested bundle.
     */
    public static final String SCROLL_TO_PAYWALL = "scroll_to_paywall";
    public static final String PREMIUM_PROMOTION_YEAR_DIALOG = "premium_promotion_year_dialog";
    public static final String OPEN_PURCHASE_DIALOG_RTPT12 = "open_purchase_dialog_rtpt12";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // All routing starts here; the anonymous callback holds this activity, so its hooks refer
        // to it through MeDeepLinkingActivity.this.
        DeepLinkHandler.handleIntent(this, new DeepLinkCallback(this) {
            @Override
            public void onNoDeepLinkFound(Uri uri) {
                Logger.log(TAG, "onNoDeepLinkFound");

                // Skips finish() when the activity is already finishing, so a second call never
                // happens.
                if (!MeDeepLinkingActivity.this.isFinishing()) {
                    // no matching deep link found => close this activity
                    MeDeepLinkingActivity.this.finish();
                }
            }

            @Override
            public boolean onBeforeDeepLink(Uri uri, DeepLinkMethod method) {
                Logger.log(TAG, "onBeforeDeepLink");

                // getQuery() is null for a link with no query string, so only links that have one,
                // such as "a=1&b=2", reach storeQuery.
                if (uri != null && uri.getQuery() != null) {
                    BillingManager.getInstance().storeQuery(uri.getQuery(), true);
                }
                // Every link passed to this hook is given to ReactManager before any handler
                // method runs, whether or not one later matches.
                ReactManager.getInstance().handleDeepLink(MeDeepLinkingActivity.this, uri);
                // Returns the base callback's decision unchanged, so this override only adds the
                // billing and React side effects.
                return super.onBeforeDeepLink(uri, method);
            }
        });
    }

    /**
     * The bare "friends" path and the "requests" route both open FriendsOverviewActivity, and only
     * "suggestions" opens FriendsActivity. The user_id value goes into the friends bundle.
     */
    @DeepLinkPath(path = "friends")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE})
    public void onFriendsDeepLink(@DeepLinkParamKey(name = "user_id") String userId) {
        startFriendsActivity(userId, FriendsOverviewActivity.class);
    }

    @DeepLinkPath(path = "friends")
    @DeepLinkRoute(route = "requests")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE})
    public void onFriendRequestsDeepLink(@DeepLinkParamKey(name = "user_id") String userId) {
        startFriendsActivity(userId, FriendsOverviewActivity.class);
    }

    @DeepLinkPath(path = "friends")
    @DeepLinkRoute(route = "suggestions")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE, DeepLinkScheme.NONE})
    public void onFriendSuggestionsDeepLink(@DeepLinkParamKey(name = "user_id") String userId) {
        startFriendsActivity(userId, FriendsActivity.class);
    }

    /**
     * Declared for the PACKAGE scheme only, unlike the friends links, which also accept NONE.
     */
    @DeepLinkPath(path = "debug-user-journey")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onDebugUserJourneyDeepLink() {
        // The fragment screen is wrapped in a SingleFragmentActivity intent and stacked above the
        // main activity, so Back returns to main.
        Intent userJourneyDebuggerScreenIntent = SingleFragmentActivity.createIntent(this, DebugUserJourneyFragment.class);

        startMainActivity(userJourneyDebuggerScreenIntent, null);
    }

    /**
     * Each package link below has an HTTPS twin with an "apps/steps/..." route, and both map to
     * the same tab string.
     */
    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "news-feed")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onNewsFeedPackageDeepLink() {
        navigateToTab("news_feed_social");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/news-feed")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onNewsFeedHttpsDeepLink() {
        navigateToTab("news_feed_social");
    }

    /**
     * Both "open" and "activity" lead to the activity tab.
     */
    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "open")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onOpenPackageDeepLink() {
        navigateToTab("activity_tab");
    }

    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "activity")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onActivityPackageDeepLink() {
        navigateToTab("activity_tab");
    }

    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "progress")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onProgressPackageDeepLink() {
        navigateToTab("progress_tab");
    }

    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "plan")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onPlanPackageDeepLink() {
        navigateToTab("plan_tab");
    }

    @DeepLinkPath(path = "apps")
    @DeepLinkRoute(route = "profile")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onProfilePackageDeepLink() {
        navigateToTab("profile_tab");
    }

    /**
     * The more specific "trigger-confirmation" route and the plain "profile/email" route are
     * declared separately and lead to different actions.
     */
    @DeepLinkPath(path = "settings")
    @DeepLinkRoute(route = "profile/email/trigger-confirmation")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onEmailConfirmationPackageDeepLink() {
        resendConfirmationEmail();
    }

    @DeepLinkPath(path = "settings")
    @DeepLinkRoute(route = "profile/email")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onEmailSettingsPackageDeepLink() {
        openEditProfile();
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/open")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onOpenHttpsDeepLink() {
        navigateToTab("activity_tab");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/activity")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onActivityHttpsDeepLink() {
        navigateToTab("activity_tab");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/progress")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onProgressHttpsDeepLink() {
        navigateToTab("progress_tab");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/plan")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onPlanHttpsDeepLink() {
        navigateToTab("plan_tab");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "apps/steps/profile")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onProfileHttpsDeepLink() {
        navigateToTab("profile_tab");
    }

    /**
     * An empty route makes this handler cover the bare "premium-membership" path.
     */
    @DeepLinkPath(path = "premium-membership")
    @DeepLinkRoute(route = "")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onPremiumPromotionPlanPackageDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanDeepLinkPackage");
        navigateToTab("plan_tab");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "premium-membership/steps-benefits/")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onPremiumPromotionPlanHttpsDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanDeepLinkHttps");
        navigateToTab("plan_tab");
    }

    @DeepLinkPath(path = "premium-membership")
    @DeepLinkRoute(route = "purchase")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onPremiumPromotionPlanPaywallPackageDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanPaywallDeepLinkPackage");
        // Users with the "freeTrainingPlans" ability skip the paywall and land on the plan tab.
        // The same check appears in each premium purchase handler.
        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
            navigateToTab("plan_tab");
        } else {
            navigateToPaywall(SCROLL_TO_PAYWALL);
        }
    }

    @DeepLinkPath(path = "premium-membership")
    @DeepLinkRoute(route = "purchase-rtpt12")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onPremiumTrialPeriodPackageDeepLink() {
        Logger.log(TAG, "onPremiumTrialPeriodDeepLinkPackage");
        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
            navigateToTab("plan_tab");
        } else {
            // Unlike the paywall handlers, this path sets no tab key, only the boolean dialog
            // flag.
            openPurchaseDialogRtpt12();
        }
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "premium-membership/steps-benefits/purchase")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onPremiumPromotionPlanPaywallHttpsDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanPaywallDeepLinkHttps");
        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
            navigateToTab("plan_tab");
        } else {
            navigateToPaywall(SCROLL_TO_PAYWALL);
        }
    }

    @DeepLinkPath(path = "premium-membership")
    @DeepLinkRoute(route = "12-month-promotion")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onPremiumPromotionPlanPaywallPurchasePackageDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanPaywallPurchaseDeepLinkPackage");
        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
            navigateToTab("plan_tab");
        } else {
            navigateToPaywall(PREMIUM_PROMOTION_YEAR_DIALOG);
        }
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "premium-membership/steps-benefits/12-month-promotion")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onPremiumPromotionPlanPaywallPurchaseHttpsDeepLink() {
        Logger.log(TAG, "onPremiumPromotionPlanPaywallPurchaseDeepLinkHttps");
        if (UserAbilities.getInstance().hasAbility("freeTrainingPlans")) {
            navigateToTab("plan_tab");
        } else {
            navigateToPaywall(PREMIUM_PROMOTION_YEAR_DIALOG);
        }
    }

    /**
     * The {runSessionId} segment of the route is bound to the parameter by name, and the handler
     * only switches to the news feed tab.
     */
    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "sport-activities/{runSessionId}/comments")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onSportActivityCommentsHttpsDeepLink(@DeepLinkParamName(name = "runSessionId") String runSessionId) {
        navigateToTab("news_feed_social");
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "settings/steps/profile/email/trigger-confirmation")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onSettingsEmailConfirmationHttpsDeepLink() {
        resendConfirmationEmail();
    }

    @DeepLinkPath(path = "www.fitapp.example")
    @DeepLinkRoute(route = "settings/steps/profile/email")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.HTTPS})
    public void onSettingsEmailHttpsDeepLink() {
        openEditProfile();
    }

    @DeepLinkPath(path = "sport-activities")
    @DeepLinkRoute(route = "{runSessionId}/comments")
    @DeepLinkSchemes(schemes = {DeepLinkScheme.PACKAGE})
    public void onSportActivityCommentsPackageDeepLink(@DeepLinkParamName(name = "runSessionId") String runSessionId) {
        navigateToTab("news_feed_social");
    }

    /**
     * The bundle carries both the plan tab and the dialog key, e.g. {tab: "plan_tab", paywall:
     * "scroll_to_paywall"}.
     */
    private void navigateToPaywall(@NonNull String dialogString) {
        Bundle bundle = new Bundle();
        bundle.putString(NAVIGATE_TO_TAB_EXTRA, "plan_tab");
        bundle.putString(NAVIGATE_TO_PAYWALL_EXTRA, dialogString);

        startMainActivity(null, bundle);
    }

    /**
     * Only the boolean flag reaches the main activity, with no tab name.
     */
    private void openPurchaseDialogRtpt12() {
        Bundle bundle = new Bundle();
        bundle.putBoolean(OPEN_PURCHASE_DIALOG_RTPT12, true);

        startMainActivity(null, bundle);
    }

    private void startFriendsActivity(String userId, Class<?> friendsActivityClass) {
        Intent intent = new Intent(this, friendsActivityClass);
        // NEW_TASK is set on the friends intent only, and that intent is second in the launched
        // stack.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtras(FriendsBundles.createBundle(this, userId, true));

        startMainActivity(intent, null);
    }

    private void navigateToTab(String tabName) {
        Bundle bundle = new Bundle();
        bundle.putString(NAVIGATE_TO_TAB_EXTRA, tabName);

        startMainActivity(null, bundle);
    }

    /**
     * A logged-out user gets no navigation at all; the activity just closes.
     */
    private void resendConfirmationEmail() {
        if (UserSession.getInstance().isLoggedIn()) {
            Bundle bundle = new Bundle();
            bundle.putBoolean(RESEND_CONFIRMATION_EMAIL_EXTRA, true);

            startMainActivity(null, bundle);
        } else {
            finish();
        }
    }

    /**
     * Same login gate as resendConfirmationEmail: EditProfileActivity is launched only for a
     * logged-in session.
     */
    private void openEditProfile() {
        if (UserSession.getInstance().isLoggedIn()) {
            Intent intent = new Intent(this, EditProfileActivity.class);

            startMainActivity(intent, null);
        } else {
            finish();
        }
    }

    /**
     * Builds a back stack with the main activity at the bottom and the optional requested screen
     * on top. For example, a friends link launches [main, FriendsOverviewActivity], and pressing
     * Back from friends returns to main.
     */
    private void startMainActivity(Intent requestedIntent, Bundle bundle) {
        // Capacity 2 matches the most this method ever adds: the main intent and one requested
        // intent.
        ArrayList<Intent> intents = new ArrayList<>(2);
        Intent intent = new Intent(this, ProjectConfiguration.getInstance().getMainActivityClass());
        // SINGLE_TOP lets a main activity already at the top of its task receive this intent
        // instead of starting a second copy.
        intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

        if (bundle != null) {
            intent.putExtra(BUNDLE_EXTRA, bundle);
        }
        intents.add(intent);

        //add the additional intent to make the back history complete.
        if (requestedIntent != null) {
            intents.add(requestedIntent);
        }

        // startActivities shows the last intent in the array on top, which is why the main intent
        // is added first.
        startActivities(intents.toArray(new Intent[intents.size()]), new Bundle());

        // Finishing right after the launch keeps this routing activity out of the back stack.
        finish();
    }

}
