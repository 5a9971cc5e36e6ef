/*
 * Walks one SKU through PurchaseStore: a saved price, a saved but unverified purchase, a
 * verification reporting unpaid, one reporting paid, then clearing. isVerified and isPurchased are
 * separate flags, and only a verification with paid set to true makes isPurchased true.
 */
package app.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * A store purchase counts only once the backend has verified it (GoldPurchaseService);
 * clearing it takes the premium away but keeps the shop's prices.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PurchaseStoreTest {

    @Test
    public void aPurchaseCountsOnlyOnceVerifiedAsPaid() {
        PurchaseStore store = PurchaseStore.getInstance(RuntimeEnvironment.getApplication());
        String sku = "gold_yearly";
        // Price in micros, millionths of the currency unit: 29_990_000 is 29.99.
        store.savePrice(sku, "29,99 €", "EUR", 29_990_000L);
        store.savePurchase(sku, 1000L, 60, "token-1", "payload", "order-1");
        assertFalse(store.isPurchased(sku));
        assertFalse(store.isVerified(sku));
        assertEquals("token-1", store.getPurchaseToken(sku));

        // Verified but not paid: the backend answered, so isVerified turns true, yet the purchase
        // still does not count.
        store.markVerified(sku, false, 2000L);
        assertTrue(store.isVerified(sku));
        assertFalse(store.isPurchased(sku));
        store.markVerified(sku, true, 3000L);
        assertTrue(store.isPurchased(sku));

        // Clearing drops the purchase, its verification and token, while the saved price stays
        // readable.
        store.clearPurchase(sku);
        assertFalse(store.isPurchased(sku));
        assertFalse(store.isVerified(sku));
        assertNull(store.getPurchaseToken(sku));
        assertEquals(29_990_000L, store.getPriceMicros(sku));
        // A null SKU is answered with false rather than an exception.
        assertFalse(store.isPurchased(null));
    }
}
