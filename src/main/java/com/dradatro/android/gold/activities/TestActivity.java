/*
 * Test harness for the gold feature. onCreate creates a PurchaseManager, registers GoldProducts
 * with this activity and starts GoldPurchaseService. Its options menu fires tracking events,
 * embeds the overview fragment inline with default or explicit arguments, toggles the session's
 * has-gold flag and opens the purchase dialog. The has-gold checkbox is re-read from
 * GoldSessionManager each time the menu is prepared.
 */
package com.dradatro.android.gold.activities;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.view.Menu;
import android.view.MenuItem;

import com.dradatro.android.billing.PurchaseManager;
import com.dradatro.android.common.util.logging.Logger;
import com.dradatro.android.gold.BillingProvider;
import com.dradatro.android.gold.GoldProducts;
import com.dradatro.android.gold.GoldResources;
import com.dradatro.android.gold.fragments.GoldOverviewFragment;
import com.dradatro.android.gold.tracking.GoldTracking;
import com.dradatro.android.gold.session.GoldSessionManager;
import com.dradatro.android.gold.service.GoldPurchaseService;

public class TestActivity extends FragmentActivity implements BillingProvider {

    private PurchaseManager billingClient;

    @Override protected void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(GoldResources.layout.activity_test);

        String[] subscriptionIds = GoldProducts.getProductIds();
        // Uses the same product ids as GoldActivity, but passes true as the fourth constructor
        // argument where GoldActivity passes false.
        billingClient = new PurchaseManager(null, subscriptionIds, GoldTracking.getProductTracker(), true, true);
        billingClient.setListener(this);
        GoldProducts.register(this);

        // Started on every creation, so rotating this screen issues another startService call.
        startService(new Intent(this, GoldPurchaseService.class));
    }

    @Override public boolean onCreateOptionsMenu(final Menu menu) {
        getMenuInflater().inflate(GoldResources.menu.menu_gold_test, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Runs on each menu preparation, so the checkbox always mirrors the current session flag
     * rather than a cached value.
     */
    @Override public boolean onPrepareOptionsMenu(final Menu menu) {
        MenuItem goldMenuItem = menu.findItem(GoldResources.id.menu_gold_test_has_gold);
        goldMenuItem.setChecked(GoldSessionManager.getInstance().hasGold());

        return super.onPrepareOptionsMenu(menu);
    }

    @Override public boolean onOptionsItemSelected(final MenuItem item) {
        FragmentManager fm = getSupportFragmentManager();
        GoldSessionManager sm = GoldSessionManager.getInstance();

        int itemId = item.getItemId();
        if (itemId == GoldResources.id.menu_gold_test_activity) {
            GoldTracking.trackEvent(this, "test_activity_screen", "test_activity_menu_item");
        } else if (itemId == GoldResources.id.menu_gold_test_activity_highlight) {
            // Same event as the plain item, with a fourth argument added.
            GoldTracking.trackEvent(this, "test_activity_screen", "test_activity_menu_item", "gold_dradatro_freestoryruns");
        } else if (itemId == GoldResources.id.menu_gold_test_inline_overview) {
            GoldOverviewFragment overviewFragment = GoldOverviewFragment.newInstance();
            // replace swaps out whatever fragment the container held, so repeated selections never
            // stack fragments.
            fm.beginTransaction().replace(GoldResources.id.activity_test_gold_container, overviewFragment).commit();
        } else if (itemId == GoldResources.id.menu_gold_test_inline_detail) {
            GoldOverviewFragment detailFragment = GoldOverviewFragment.newInstance(GoldOverviewFragment.createArguments("gold_dradatro_freestoryruns", "test_activity_menu_item", "testActivityInline", "test_activity_screen"));
            fm.beginTransaction().replace(GoldResources.id.activity_test_gold_container, detailFragment).commit();
            // commit() only schedules the transaction, so the target is set on the instance before
            // the fragment is attached.
            detailFragment.setNavigatorTarget("NavigatorActivity");
        } else if (itemId == GoldResources.id.menu_gold_test_has_gold) {
            sm.setHasGold(!sm.hasGold());
            // Invalidating the menu makes onPrepareOptionsMenu run again so the checkbox shows the
            // new value.
            supportInvalidateOptionsMenu();
        } else if (itemId == GoldResources.id.menu_gold_test_purchase_dialog) {
            GoldTracking.openPurchaseDialog(this, true);
        } else if (itemId == GoldResources.id.menu_gold_test_subscription) {
        }

        // No branch returns early; every item, handled or not, ends with the base class's result.
        return super.onOptionsItemSelected(item);
    }

    @Override protected void onDestroy() {
        super.onDestroy();
        // Unlike GoldActivity, the client is disposed after super.onDestroy.
        billingClient.dispose();
    }

    @Override protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Forwards every result, together with this activity, regardless of request code.
        billingClient.onActivityResult(this, requestCode, resultCode, data);
        Logger.debug("Gold", "TestActivity::onActivityResult (TestActivity)");
    }

    @Override public PurchaseManager getBillingClient() {
        return billingClient;
    }

}
