/*
 * Stores in-app purchase data per SKU in the app's default SharedPreferences under keys made of a
 * field prefix plus the SKU, such as iap.price.<sku>. Every method treats a null SKU as absent:
 * writers return and readers give a default. savePurchase records token, time and order data,
 * markVerified separately sets the verified and purchased flags that isPurchased and isVerified
 * read, and clearPurchase removes both groups.
 */
package app.core;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

public class PurchaseStore {
    private static PurchaseStore instance;
    private volatile SharedPreferences preferences;


    /**
     * Lazily creates one shared instance from the first context passed; later calls return it
     * whatever context they pass. The constructor is public, so other instances can exist, all
     * backed by the same default preferences.
     */
    public static PurchaseStore getInstance(Context context) {
        if (instance == null) {
            instance = new PurchaseStore(context);
        }
        return instance;
    }

    public PurchaseStore(Context context) {
        this.preferences = PreferenceManager.getDefaultSharedPreferences(context);
    }


    /**
     * Does not set the purchased flag; isPurchased stays false until markVerified records it. All
     * five values go into one edit, and commit writes them synchronously.
     */
    public synchronized void savePurchase(String sku, long purchaseTime, int purchaseTimezoneOffset, String token, String developerPayload, String orderId) {
        if (sku == null) {
            return;
        }

        preferences.edit().putString("iap.purchased.token." + sku, token)
                .putLong("iap.purchased.at." + sku, purchaseTime)
                .putInt("iap.purchased.at.timezone.offset." + sku, purchaseTimezoneOffset)
                .putString("iap.developer_payload." + sku, developerPayload)
                .putString("iap.order_id." + sku, orderId)
                .commit();
    }

    /**
     * The time on which the item was bought
     */
    public long getPurchaseTime(String sku) {
        if (sku == null) {
            return -1;
        }

        // -1 means no purchase time was saved for this SKU.
        return preferences.getLong("iap.purchased.at." + sku, -1);
    }

    public int getTimezoneOffset(String sku) {
        if (sku == null) {
            return 0;
        }

        return preferences.getInt("iap.purchased.at.timezone.offset." + sku, 0);
    }

    public synchronized boolean isPurchased(String sku) {
        if (sku == null) {
            return false;
        }

        return preferences.getBoolean("iap.purchased." + sku, false);
    }

    public synchronized String getPurchaseToken(String sku) {
        if (sku == null) {
            return null;
        }

        return preferences.getString("iap.purchased.token." + sku, null);
    }

    public synchronized String getDeveloperPayload(String sku) {
        if (sku == null) {
            return null;
        }

        return preferences.getString("iap.developer_payload." + sku, null);
    }

    public synchronized void markVerified(String sku, boolean purchased, long verifiedAt) {
        if (sku == null) {
            return;
        }

        // Three separate commits in this order store the verification time before the flags. The
        // verified flag is set to true even when purchased is false.
        preferences.edit().putLong("iap.verified.at." + sku, verifiedAt).commit();
        preferences.edit().putBoolean("iap.verified." + sku, true).commit();
        preferences.edit().putBoolean("iap.purchased." + sku, purchased).commit();
    }

    public synchronized boolean isVerified(String sku) {
        if (sku == null) {
            return false;
        }

        return preferences.getBoolean("iap.verified." + sku, false);
    }

    public synchronized void savePrice(String sku, String formattedPrice, String priceCurrency, long priceMicros) {
        if (sku == null) {
            return;
        }

        preferences.edit().putString("iap.price." + sku, formattedPrice)
                .putString("iap.price.currency." + sku, priceCurrency)
                .putLong("iap.price.micros." + sku, priceMicros)
                .commit();
    }

    public synchronized String getPrice(String sku) {
        if (sku == null) {
            return null;
        }

        return preferences.getString("iap.price." + sku, null);
    }

    public synchronized String getPriceCurrency(String sku) {
        if (sku == null) {
            return null;
        }

        return preferences.getString("iap.price.currency." + sku, null);
    }

    /**
     * Returns 0 both for a null SKU and for a price that was never saved.
     */
    public synchronized long getPriceMicros(String sku) {
        if (sku == null) {
            return 0;
        }

        return preferences.getLong("iap.price.micros." + sku, 0);
    }

    public synchronized void clearPurchase(String sku) {
        if (sku == null) {
            return;
        }

        // Removes the purchase, verification and redeemed keys for the SKU in one commit; the
        // price keys written by savePrice remain.
        preferences.edit()
                .remove("iap.verified." + sku)
                .remove("iap.verified.at." + sku)
                .remove("iap.redeemed." + sku)
                .remove("iap.redeemed.at." + sku)
                .remove("iap.purchased." + sku)
                .remove("iap.purchased.at." + sku)
                .remove("iap.purchased.at.timezone.offset." + sku)
                .remove("iap.purchased.token." + sku)
                .remove("iap.developer_payload." + sku)
                .remove("iap.order_id." + sku)
                .commit();
    }

}
