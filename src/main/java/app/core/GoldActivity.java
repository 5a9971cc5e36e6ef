/*
 * Hosts the Gold purchase screen. It takes fragment arguments and tracking values from the
 * launching intent, adds the fragment on first creation, and builds a PurchaseFlow from the SKUs
 * that GoldSkuChecker reports. The flow is attached to this activity, receives every activity
 * result and is disposed in onDestroy, where the app session is cleared and a logout may follow.
 * Tracking values are stored in the session's screen snapshot, with empty values replaced by
 * "unknown".
 */
package app.core;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.newrelic.agent.android.instrumentation.Instrumented;
import com.newrelic.agent.android.instrumentation.ViewInstrumentation;
import com.dradatro.android.gold.service.GoldPurchaseService;

@Instrumented
public class GoldActivity extends BaseActivity implements BillingProvider, View.OnClickListener {
    /**
     * Created anew in each onCreate, including after recreation.
     */
    private PurchaseFlow presenter;

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        setContentView(AppResources.Layouts.activityGold);
        View backButton = findViewById(AppResources.Ids.backButton);

        if (Build.VERSION.SDK_INT >= 21) {
            View rootView = findViewById(AppResources.Ids.rootView);
            rootView.setSystemUiVisibility(1280);
        }

        if (!DeviceInfoSource.isTablet(this)) {
            setRequestedOrientation(1);
        }

        ViewInstrumentation.setOnClickListener(backButton, this);

        Intent intent = getIntent();
        Bundle extras = intent.getExtras();

        Bundle args = null;
        // True when the extras carry either argument key. With neither key, the intent is treated
        // like one with no extras.
        boolean z = extras != null && (extras.containsKey("args") || extras.containsKey("argsDeepLink"));

        if (extras == null || !z) {
            args = GoldFragments.createArguments((String) null);
            setTrackingValues("", "");
            Logger.debug("Gold", "Previous screen not set!" + " No intent-extra for GoldActivity");
        } else if (extras.containsKey("argsDeepLink")) {
            boolean showPurchaseDialog = extras.getBundle("argsDeepLink").getBoolean("showPurchaseDialog");
            boolean isYearPurchase = extras.getBundle("argsDeepLink").getBoolean("isYearPurchase");
            String trigger = extras.getBundle("argsDeepLink").getString("trigger");
            args = GoldFragments.createDeepLinkArguments(showPurchaseDialog, isYearPurchase);
            // Deep links carry no calling screen, so the previous and calling screen are recorded
            // as "unknown".
            setTrackingValues("", trigger);
            Logger.debug("Gold", "Previous screen not set! No intent-extra for GoldActivity");
        } else {
            String caller = extras.getString("callingScreen");
            String trigger = extras.getString("trigger");
            // Both values are needed; if either is missing, both are recorded as "unknown".
            if (caller != null && trigger != null) {
                setTrackingValues(caller, trigger);
                Logger.debug("Gold", "Previous screen = " + caller + " (from activity)");
                Logger.debug("Gold", "Trigger = " + trigger);
            } else {
                setTrackingValues("", "");
                Logger.debug("Gold", "Previous screen or trigger not set!" + " No intent-extra for GoldActivity");
            }

            if (extras.containsKey("args")) {
                args = extras.getBundle("args");
            }
        }

        // Only on first creation, since after recreation the fragment manager brings back the
        // existing fragment.
        if (bundle == null) {
            Fragment fragment = GoldFragments.createFragment(args);
            getSupportFragmentManager().beginTransaction()
                    .replace(AppResources.Ids.fragmentContainer, fragment).commit();
        }

        String[] skus = GoldSkuChecker.get(this).getSkus();
        presenter = new PurchaseFlow(skus);

        presenter.attachView(this);
        // The session's page count restarts at zero each time this screen is created.
        AppSession.getInstance().getScreenSnapshot().pageCount.set(Integer.valueOf(0));
        Logger.debug("Gold", "pageCount = 0");
    }

    /**
     * Null or empty inputs become "unknown", and the first value fills both screen fields. For
     * example, ("", "banner") sets previous and calling screen to "unknown" and trigger to
     * "banner".
     */
    private void setTrackingValues(String s, String s2) {
        ScreenSnapshot screenSnapshot = AppSession.getInstance().getScreenSnapshot();
        if (s == null || s.equals("")) {
            screenSnapshot.previousScreen.set("unknown");
            screenSnapshot.callingScreen.set("unknown");
        } else {
            screenSnapshot.previousScreen.set(s);
            screenSnapshot.callingScreen.set(s);
        }

        if (s2 == null || s2.equals("")) {
            screenSnapshot.trigger.set("unknown");
            return;
        }

        screenSnapshot.trigger.set(s2);
    }

    @Override
    public void onDestroy() {
        // Disposed on every destroy, configuration changes included, because onCreate always
        // builds a new flow.
        this.presenter.dispose();
        AppSession.getInstance().clear();
        // A suppressed logout is used up once: the flag is reset and no logout happens this time.
        // Otherwise, for a user who is not logged in, what the gold screen left of the app session
        // is dropped as a logout drops it, unless a purchase is still in progress.
        if (AppSession.getInstance().getState().logoutSuppressed.get()) {
            AppSession.getInstance().getState().logoutSuppressed.set(false);
        } else if (!UserSession.getInstance().isLoggedIn() && !GoldPurchaseService
                .isPurchaseInProgress()) {
            LogoutHelper.clearState();
        }
        Logger.debug("Gold", "pageCount + 1");
        super.onDestroy();
    }

    @Override
    public void onActivityResult(int i, int i2, Intent intent) {
        super.onActivityResult(i, i2, intent);
        Logger.debug("Gold", "onActivityResult (GoldActivity)");
        // Every activity result is passed to the flow together with this activity.
        this.presenter.handleActivityResult(this, i, i2, intent);
    }

    @Override
    public PurchaseFlow getPresenter() {
        return this.presenter;
    }

    /**
     * Only the back button is given this listener, so any click means back.
     */
    @Override
    public void onClick(View view) {
        onBackPressed();
    }
}
