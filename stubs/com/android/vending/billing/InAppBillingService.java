// Stand-in for the store's in-app billing service (com.android.vending, a host not rebuilt), which
// apps bind to with BIND. It sells the products that whoever put it on the phone listed with
// addProduct (as a developer lists them in the store), answers their details in the user's locale,
// and hands out its purchase screen (PurchaseActivity) for a product. It opens no real store and
// takes no payment: every purchase comes back cancelled by the user, unless a test called
// payNextPurchase, which makes the next purchase (only that one) come back paid.
package com.android.vending.billing;

import android.app.Activity;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import org.json.JSONException;
import org.json.JSONObject;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Currency;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;

public class InAppBillingService extends Service {

    public static final String BIND = "com.android.vending.billing.InAppBillingService.BIND";
    public static final String PACKAGE = "com.android.vending";

    static final int RESULT_OK = 0;
    static final int RESULT_USER_CANCELED = 1;
    static final int RESULT_ITEM_UNAVAILABLE = 4;

    /** A product: its type (inapp or subs) and price. */
    private static final class Product {
        final String type;
        final long priceMicros;
        final String currencyCode;

        Product(String type, long priceMicros, String currencyCode) {
            this.type = type;
            this.priceMicros = priceMicros;
            this.currencyCode = currencyCode;
        }
    }

    private final Map<String, Product> products = new HashMap<>();
    private String nextPaidToken;

    private final IInAppBillingService.Stub binder = new IInAppBillingService.Stub() {
        @Override
        public Bundle getSkuDetails(int apiVersion, String packageName, String type, Bundle skusBundle) {
            ArrayList<String> details = new ArrayList<>();
            ArrayList<String> skus = skusBundle.getStringArrayList("ITEM_ID_LIST");
            for (String sku : skus == null ? new ArrayList<String>() : skus) {
                Product product = products.get(sku);
                if (product == null || !product.type.equals(type)) {
                    continue;
                }
                NumberFormat format = NumberFormat.getCurrencyInstance(Locale.getDefault());
                format.setCurrency(Currency.getInstance(product.currencyCode));
                details.add(json("productId", sku, "type", type, "price", format.format(product.priceMicros / 1000000.0),
                        "price_amount_micros", product.priceMicros, "price_currency_code", product.currencyCode));
            }
            Bundle answer = response(RESULT_OK);
            answer.putStringArrayList("DETAILS_LIST", details);
            return answer;
        }

        @Override
        public Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type, String developerPayload) {
            Product product = products.get(sku);
            if (product == null || !product.type.equals(type)) {
                return response(RESULT_ITEM_UNAVAILABLE);
            }
            Intent screen = new Intent().setClassName(PACKAGE, PurchaseActivity.class.getName());
            if (nextPaidToken != null) {
                screen.putExtra(PurchaseActivity.RESULT, Activity.RESULT_OK).putExtra("RESPONSE_CODE", RESULT_OK)
                        .putExtra("INAPP_PURCHASE_DATA", json("orderId", UUID.randomUUID().toString(), "packageName", packageName,
                                "productId", sku, "purchaseTime", System.currentTimeMillis(), "purchaseState", 0,
                                "developerPayload", developerPayload, "purchaseToken", nextPaidToken));
                nextPaidToken = null;
            } else {
                screen.putExtra(PurchaseActivity.RESULT, Activity.RESULT_CANCELED).putExtra("RESPONSE_CODE", RESULT_USER_CANCELED);
            }
            Bundle answer = response(RESULT_OK);
            answer.putParcelable("BUY_INTENT", PendingIntent.getActivity(InAppBillingService.this, 0, screen,
                    PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
            return answer;
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    /** Lists a product of the type (inapp or subs) at the price, in millionths of the currency's unit. */
    public InAppBillingService addProduct(String sku, String type, long priceMicros, String currencyCode) {
        products.put(sku, new Product(type, priceMicros, currencyCode));
        return this;
    }

    /** For a test only: the next purchase comes back paid, with this purchase token. */
    public void payNextPurchase(String purchaseToken) {
        nextPaidToken = purchaseToken;
    }

    private static Bundle response(int code) {
        Bundle bundle = new Bundle();
        bundle.putInt("RESPONSE_CODE", code);
        return bundle;
    }

    /** A JSON object of the names and values given in turn. */
    private static String json(Object... namesAndValues) {
        JSONObject object = new JSONObject();
        try {
            for (int i = 0; i < namesAndValues.length; i += 2) {
                object.put((String) namesAndValues[i], namesAndValues[i + 1]);
            }
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        return object.toString();
    }
}
