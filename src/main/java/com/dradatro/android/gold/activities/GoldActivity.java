/*
 * Hosts the gold overview screen. onCreate reads one of several intent-extra shapes to build
 * fragment arguments and to record the calling screen and trigger in the shared GoldSession. It
 * then adds GoldOverviewFragment on first creation and creates a PurchaseManager that is exposed
 * through getBillingClient. onActivityResult forwards results to that manager. onDestroy disposes
 * it, ends the session and, unless a reset is pending, the user has gold or GoldPurchaseService is
 * running, tracks a PageCountEvent built from the page count that onCreate set to zero.
 */
package com.dradatro.android.gold.activities;

import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.dradatro.android.billing.PurchaseManager;
import com.dradatro.android.common.ui.activities.base.BaseCommonActivity;
import com.dradatro.android.common.util.ScreenUtil;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProducts;
import com.dradatro.android.gold.GoldResources;
import com.dradatro.android.gold.fragments.GoldOverviewFragment;
import com.dradatro.android.gold.tracking.GoldTracking;
import com.dradatro.android.gold.tracking.events.page.PageCountEvent;
import com.dradatro.android.gold.session.GoldSession;
import com.dradatro.android.gold.session.GoldSessionManager;
import com.dradatro.android.gold.service.GoldPurchaseService;

public class GoldActivity extends BaseCommonActivity implements View.OnClickListener, BillingProvider {

    /**
     * Created in every onCreate and disposed in onDestroy, so it lives exactly as long as this
     * activity instance; before onCreate it is null.
     */
    private PurchaseManager billingClient;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GoldResources.layout.activity_gold);
        View buttonBack = findViewById(GoldResources.id.activity_gold_back);
        // On API 21+ these flags let the root layout extend behind the status bar while keeping
        // insets stable.
        if (Build.VERSION.SDK_INT >= 21) {
            findViewById(GoldResources.id.activity_gold_root).setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
        // Phones are locked to portrait; tablets keep whatever orientation the system chooses.
        if (!ScreenUtil.isTablet(this)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
        buttonBack.setOnClickListener(this);

        Bundle extras = getIntent().getExtras();
        Bundle args = null;

        // Only the "args" and "argsDeepLink" bundle keys count; an intent carrying just
        // callingScreen and trigger strings takes the first branch, so the session records
        // "unknown" for both.
        boolean hasArgs = extras != null && (extras.containsKey("args") || extras.containsKey("argsDeepLink"));

        if (!hasArgs) {
            // A null product id gives the default overview arguments.
            String productId = null;
            args = GoldOverviewFragment.newInstance(productId);
            // Empty strings make previousScreen, callingScreen and trigger all "unknown".
            setPreviousScreenAndTrigger("", "");
            Logger.debug("Gold", "Previous screen not set! No intent-extra for GoldActivity");
        } else {
            if (extras.containsKey("argsDeepLink")) {
                // Missing booleans in the deep-link bundle read as false, which gives the plain
                // overview without a purchase dialog.
                boolean showPurchaseDialog = extras.getBundle("argsDeepLink").getBoolean("showPurchaseDialog");
                boolean isYearPurchase = extras.getBundle("argsDeepLink").getBoolean("isYearPurchase");
                args = GoldOverviewFragment.newInstance(showPurchaseDialog, isYearPurchase);

                String trigger = extras.getBundle("argsDeepLink").getString("trigger");
                String callingScreen = "";
                // The calling screen is always empty here, so previousScreen and callingScreen
                // become "unknown" while the trigger keeps the deep-link value, or "unknown" if it
                // is absent.
                setPreviousScreenAndTrigger(callingScreen, trigger);
                Logger.debug("Gold", "Previous screen not set! No intent-extra for GoldActivity");
            } else if (extras.containsKey("args")) {
                // A prebuilt argument bundle is passed through unchanged, and the session's screen
                // and trigger fields are left as they were.
                args = extras.getBundle("args");
            } else {
                String callingScreen = extras.getString("callingScreen");
                String trigger = extras.getString("trigger");
                if (callingScreen != null && trigger != null) {
                    setPreviousScreenAndTrigger(callingScreen , trigger);
                    Logger.debug("Gold", "Previous screen = " + callingScreen + " (from activity)");
                    Logger.debug("Gold", "Trigger = " + trigger);
                } else {
                    setPreviousScreenAndTrigger("", "");
                    Logger.debug("Gold", "Previous screen or trigger not set! No intent-extra for GoldActivity");
                }
            }
        }
        // After recreation the fragment manager restores the existing fragment; replacing it again
        // would discard its state.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(GoldResources.id.activity_gold_container, GoldOverviewFragment.newInstance(args)).commit();
        }
        String[] productIds = GoldProducts.getProductIds();
        // Built on every creation, including after rotation, because onDestroy disposes the
        // previous instance.
        billingClient = new PurchaseManager(null, productIds, GoldTracking.getProductTracker(), false, true);
        billingClient.setListener(this);

        final GoldSessionManager gsm = GoldSessionManager.getInstance();
        // Reset on every creation, including after rotation; onDestroy reads this counter for the
        // PageCountEvent.
        gsm.getSession().pageCount.set(0);
        Logger.debug("Gold", "pageCount = 0");
    }

    /**
     * Empty or null values are normalised to "unknown" so the session never holds blanks; for
     * example ("", "banner") stores previousScreen and callingScreen as "unknown" and trigger as
     * "banner", while a non-empty screen is written to both screen fields.
     */
    private void setPreviousScreenAndTrigger(String screen, String trigger){
        GoldSession gs = GoldSessionManager.getInstance().getSession();
        if (screen != null && !screen.equals("")){
            gs.previousScreen.set(screen);
            gs.callingScreen.set(screen);
        } else {
            gs.previousScreen.set("unknown");
            gs.callingScreen.set("unknown");
        }
        if (trigger != null && !trigger.equals("")){
            gs.trigger.set(trigger);
        } else {
            gs.trigger.set("unknown");
        }
    }

    @Override protected void onDestroy() {
        // Released before super.onDestroy and before the session is ended.
        billingClient.dispose();
        final GoldSessionManager gsm = GoldSessionManager.getInstance();
        gsm.endSession();

        // A pending reset is consumed here: the flag is cleared and page-count tracking is skipped
        // for this one destroy.
        if (gsm.getState().pendingReset.get()) {
            gsm.getState().pendingReset.set(false);
        } else if (!gsm.hasGold() && !GoldPurchaseService.isRunning()) {
            int pageCount = gsm.getSession().pageCount.get();
            boolean isSubscription = gsm.isSubscription();
            String trigger = gsm.getSession().trigger.get();
            GoldTracking.getTracker().track(new PageCountEvent(pageCount, isSubscription, trigger));
        }

        Logger.debug("Gold", "pageCount + 1");

        super.onDestroy();
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        Logger.debug("Gold", "onActivityResult (GoldActivity)");
        // Every result is forwarded, together with this activity, regardless of request code.
        billingClient.onActivityResult(this, requestCode, resultCode, data);
    }

    @Override public PurchaseManager getBillingClient() {
        return billingClient;
    }

    /**
     * The back button is the only view registered with this listener, so any click means back.
     */
    @Override public void onClick(View v) {
        onBackPressed();
    }

}
