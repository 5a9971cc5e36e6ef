/*
 * Runs the app's billing receiver against a BackendFixture server. The test signs the app in as a
 * new user, stores a purchase locally and reports it twice, once before the server knows of the
 * purchase and once after. It checks that only the second report marks the purchase as verified
 * and purchased.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.common.ui.activities.ExpertModeProviderActivity;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.me.modules.plan.purchase.BillingUpdateReceiver;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/**
 * A new premium purchase that the billing reports is verified with the backend
 * (GoldPurchaseService): unpaid it stays without premium, paid it becomes premium.
 */
@RunWith(RobolectricTestRunner.class)
public class BillingUpdateReceiverTest {

    /**
     * The test assigns this field itself, and stopBackend shuts the server down after each test.
     */
    private BackendFixture backend;

    @After
    public void stopBackend() throws Exception {
        backend.stop();
    }

    /**
     * Delivers one billing_update broadcast, then starts and waits out the GoldPurchaseService
     * that the receiver asked for.
     */
    private void reportPurchase(Application app, String sku) throws Exception {
        // Clearing first means the next started service is the one this report asked for, not one
        // left over from an earlier report.
        shadowOf(app).clearStartedServices();
        new BillingUpdateReceiver().onReceive(app, new Intent("billing_update").putExtra("sku", sku).putExtra("newPurchase", true).putExtra("orderId", "order-1"));
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(GoldPurchaseService.class.getName(), started.getComponent().getClassName());
        // Robolectric records a started service but does not run it, so the test builds the
        // service and starts it by hand.
        Robolectric.buildService(GoldPurchaseService.class, started).create().startCommand(0, 1);
        // Waits up to 100 × 20 ms, that is 2 s, for the service to report that it is running.
        for (int i = 0; i < 100 && !GoldPurchaseService.isRunning(); i++) {
            Thread.sleep(20);
        }
        // Then waits up to 300 × 20 ms, that is 6 s, for the service to stop, idling the main
        // looper each round so work posted to the main thread runs.
        for (int i = 0; i < 300 && GoldPurchaseService.isRunning(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(20);
        }
    }

    @Test
    public void onlyAPurchaseTheBackendKnowsAsPaidBecomesPremium() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        backend = new BackendFixture();
        String[] user = backend.register("gold@example.test", "Gita");
        ExpertModeProviderActivity.setExpertModeEnabled(app, true);
        // Points the app at the fixture server.
        InstanceHolder.getInstance().hubsUrl.set(backend.baseUrl);
        LoginProviders.setAccessToken(user[0]);
        UserSession.getInstance().userId.set(Long.valueOf(user[1]));
        String sku = ProjectConfiguration.getInstance().getAllGoldSkus()[0];
        PurchaseStore store = PurchaseStore.getInstance(app);
        store.savePurchase(sku, System.currentTimeMillis(), 60, "receipt-1", "payload", "order-1");

        // The server has no record of this receipt yet, so the purchase stays neither purchased
        // nor verified.
        reportPurchase(app, sku);
        assertFalse(store.isPurchased(sku));
        assertFalse(store.isVerified(sku));

        // Records the paid purchase for this user, with the same receipt, through the server's
        // admin API.
        backend.post("/_backend/purchases", "{\"userId\":" + user[1] + ",\"sku\":\"" + sku + "\",\"receipt\":\"receipt-1\"}");
        reportPurchase(app, sku);
        assertTrue(store.isVerified(sku));
        assertTrue(store.isPurchased(sku));
    }
}
