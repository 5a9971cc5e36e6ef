package app.core;

import android.app.Activity;

/**
 * Starts a purchase with the store's billing service. Billing is a host not rebuilt here (its
 * stand-in answers "unpaid"): no billing service is bound, so no purchase flow can start and
 * launchPurchaseFlow answers false, which its callers show as a purchase error.
 */
public class PurchaseFlow {

    private static final String TAG = "PurchaseFlow";

    /**
     * @param developerPayload the id of the user who buys, stored with the purchase
     * @param subscription     whether the sku is a subscription
     * @return whether the store's purchase screen was opened
     */
    public boolean launchPurchaseFlow(Activity activity, String sku, String developerPayload, boolean subscription) {
        Logger.w(TAG, "No billing service: purchase of " + sku + (subscription ? " (subscription)" : "") + " not started");
        return false;
    }
}
