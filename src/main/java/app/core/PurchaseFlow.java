package app.core;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.android.vending.billing.IInAppBillingService;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Buys premium through the store's billing service (Google Play's, bound as GoldDialogs finds it).
 * attachView binds to it and reads the products' prices into the PurchaseStore, announced with
 * the "billing-prices" broadcast; launchPurchaseFlow opens the store's purchase screen for a
 * product; handleActivityResult takes that screen's answer: a paid purchase is stored and
 * announced with the "billing-update" broadcast, which starts its verification by the backend;
 * any other answer is reported as not paid. dispose unbinds.
 */
public class PurchaseFlow implements ServiceConnection {

    private static final String TAG = "PurchaseFlow";
    private static final int API_VERSION = 3;
    private static final int REQUEST_CODE = 10001;

    private final String[] skus;
    private Context context;
    private boolean bound;
    private volatile IInAppBillingService service;

    /**
     * @param skus the products whose prices the paywall shows
     */
    public PurchaseFlow(String[] skus) {
        this.skus = skus;
    }

    /** Binds to the store's billing service; its prices follow once it answers. */
    public void attachView(Activity activity) {
        context = activity.getApplicationContext();
        Intent intent = new Intent(GoldDialogs.BILLING_SERVICE_ACTION).setPackage(GoldDialogs.BILLING_SERVICE_PACKAGE);
        bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
        if (!bound) {
            Logger.w(TAG, "No billing service to bind");
        }
    }

    @Override
    public void onServiceConnected(ComponentName name, IBinder binder) {
        service = IInAppBillingService.Stub.asInterface(binder);
        if (service == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                queryPrices();
            }
        }, TAG).start();
    }

    @Override
    public void onServiceDisconnected(ComponentName name) {
        service = null;
    }

    private void queryPrices() {
        IInAppBillingService billing = service;
        if (billing == null) {
            return;
        }
        Bundle query = new Bundle();
        query.putStringArrayList("ITEM_ID_LIST", new ArrayList<>(Arrays.asList(skus)));
        Bundle answer = billing.getSkuDetails(API_VERSION, context.getPackageName(), "subs", query);
        ArrayList<String> details = answer.getStringArrayList("DETAILS_LIST");
        if (answer.getInt("RESPONSE_CODE") != 0 || details == null) {
            Logger.w(TAG, "No prices: response " + answer.getInt("RESPONSE_CODE"));
            return;
        }
        try {
            for (String detail : details) {
                JSONObject product = new JSONObject(detail);
                PurchaseStore.getInstance(context).savePrice(product.getString("productId"), product.getString("price"),
                        product.getString("price_currency_code"), product.getLong("price_amount_micros"));
            }
        } catch (JSONException e) {
            Logger.logException(TAG, "Unreadable product details", e);
            return;
        }
        LocalBroadcastManager.getInstance(context).sendBroadcast(new Intent("billing-prices"));
    }

    /**
     * @param developerPayload the id of the user who buys, stored with the purchase
     * @param subscription     whether the sku is a subscription
     * @return whether the store's purchase screen was opened
     */
    public boolean launchPurchaseFlow(Activity activity, String sku, String developerPayload, boolean subscription) {
        IInAppBillingService billing = service;
        if (billing == null) {
            Logger.w(TAG, "No billing service: purchase of " + sku + " not started");
            return false;
        }
        Bundle answer = billing.getBuyIntent(API_VERSION, activity.getPackageName(), sku, subscription ? "subs" : "inapp", developerPayload);
        PendingIntent buyIntent = answer.getParcelable("BUY_INTENT");
        if (answer.getInt("RESPONSE_CODE") != 0 || buyIntent == null) {
            Logger.w(TAG, "Purchase of " + sku + " not started: response " + answer.getInt("RESPONSE_CODE"));
            return false;
        }
        try {
            activity.startIntentSenderForResult(buyIntent.getIntentSender(), REQUEST_CODE, new Intent(), 0, 0, 0);
            return true;
        } catch (IntentSender.SendIntentException e) {
            Logger.logException(TAG, "The store's purchase screen did not open", e);
            return false;
        }
    }

    /**
     * Takes the answer of the store's purchase screen.
     *
     * @return whether the result was the purchase screen's
     */
    public boolean handleActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return false;
        }
        String purchaseData = data == null ? null : data.getStringExtra("INAPP_PURCHASE_DATA");
        if (purchaseData == null || resultCode != Activity.RESULT_OK || data.getIntExtra("RESPONSE_CODE", -1) != 0) {
            Logger.d(TAG, "Purchase not paid: result " + resultCode + (data == null ? "" : ", response " + data.getIntExtra("RESPONSE_CODE", -1)));
            EventBus.getDefault().postSticky(new GoldPurchaseVerificationDoneEvent(GoldPurchaseVerificationDoneEvent.RESULT_NOT_PAID));
            return true;
        }
        try {
            JSONObject purchase = new JSONObject(purchaseData);
            String sku = purchase.getString("productId");
            String orderId = purchase.optString("orderId", null);
            PurchaseStore.getInstance(activity).savePurchase(sku, purchase.getLong("purchaseTime"), TimeZoneUtils.getTimezoneOffsetMinutes(),
                    purchase.getString("purchaseToken"), purchase.optString("developerPayload", null), orderId);
            LocalBroadcastManager.getInstance(activity).sendBroadcast(new Intent(BillingManager.ACTION_BILLING_UPDATE)
                    .putExtra("sku", sku).putExtra("newPurchase", true).putExtra("orderId", orderId));
        } catch (JSONException e) {
            Logger.logException(TAG, "Unreadable purchase", e);
        }
        return true;
    }

    /** Unbinds from the store's billing service. */
    public void dispose() {
        if (bound) {
            context.unbindService(this);
            bound = false;
        }
        service = null;
    }
}
