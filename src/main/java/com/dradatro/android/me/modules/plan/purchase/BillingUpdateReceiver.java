/*
 * Handles local billing broadcasts. It acts only when the "sku" extra names a Gold sku that is not
 * yet verified and the intent marks an updated or new purchase. In that case it saves the order
 * id, the current session id and the sku into the app session's purchase snapshot, then starts
 * GoldPurchaseService. Every other case only logs, or returns with no action.
 */
package com.dradatro.android.me.modules.plan.purchase;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.dradatro.android.gold.service.GoldPurchaseService;

import app.core.GoldSkuChecker;
import app.core.Logger;
import app.core.PurchasedGoldSnapshot;
import app.core.PurchaseStore;
import app.core.SessionInfo;
import app.core.AppSession;

public class BillingUpdateReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive");
        // An intent with no sku extra is logged along with its extras and then ignored.
        if (!intent.hasExtra("sku")) {
            Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive no sku in intent extra");
            Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive extras received: " + intent.getExtras());
            return;
        }
        String sku = intent.getStringExtra("sku");
        // A null or empty sku goes to the not-Gold branch and is only logged.
        if (!TextUtils.isEmpty(sku) && GoldSkuChecker.getInstance(context).isGoldSku(sku)) {
            Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive it's a gold sku: " + sku);
            // An already verified sku stops here, so the snapshot is not rewritten and the service
            // is not started.
            if (PurchaseStore.getInstance(context).isVerified(sku)) {
                Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive sku is already verified");
            } else if (intent.getBooleanExtra("updatePurchase", false) || intent.getBooleanExtra("newPurchase", false)) {
                Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive save values for tracking (new purchase)");
                String transactionId = intent.getStringExtra("orderId");
                // The purchase screen field is filled with the current session id.
                String purchaseScreen = SessionInfo.getInstance().getSessionId();
                PurchasedGoldSnapshot snapshot = AppSession.getInstance().getPurchaseSnapshot();
                snapshot.transactionId.set(transactionId);
                snapshot.purchaseScreen.set(purchaseScreen);
                snapshot.sku.set(sku);
                // The service is started only after all three snapshot fields are set.
                context.startService(new Intent(context, GoldPurchaseService.class));
            }
        } else {
            Logger.d("BillingUpdateReceiver", "PurchaseFragmentActivity::billingUpdateReceiver.onReceive sku is not a gold sku: " + sku);
        }
    }
}
