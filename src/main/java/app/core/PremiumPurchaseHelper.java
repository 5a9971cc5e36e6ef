/*
 * Starts an in-app purchase from an Activity after a series of guard checks, showing an error
 * dialog and returning false at the first check that fails. Each attempt is first reported as an
 * analytics event, then the billing manager is prepared, and the store purchase is launched only
 * if the Activity supplies a PurchaseFlow.
 */
package app.core;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;

import com.dradatro.android.me.lite.R;

import java.text.NumberFormat;
import java.util.Locale;

/**
 *  Helper class to start the billing process.
 */
public class PremiumPurchaseHelper {

    /**
     * Start the purchase process.
     *
     * @param activity The Activity to perform the purchase.
     * @param sku The product selected to be purchased.
     * @param durationMonths Number of months included in the purchase.
     * @param onDismissListener Optional listener to be notified when a dialog - if shown - is about to be dismissed
     * @return true if the purchase flow was started, false otherwise.
     */
    public static boolean startPurchase(Activity activity, String sku, int durationMonths,
                                        DialogInterface.OnDismissListener onDismissListener) {
        // Plain purchases pass false for discountTime, so the tracked duration has no discount
        // suffix.
        return startPurchaseFlow(activity, sku, durationMonths, onDismissListener, false);
    }

    public static boolean startPurchaseFlow(Activity activity, String sku, int durationMonths,
                                DialogInterface.OnDismissListener onDismissListener,
                                boolean discountTime) {
        // Tracking runs before any check, so rejected attempts are reported too.
        trackPurchaseAttempt(activity, sku, durationMonths, discountTime);
        BillingManager.getInstance().prepare();
        // This case shows its own dialog, and the dismiss listener is not attached to it.
        if (!GoldDialogs.isPurchaseAllowed(activity)) {
            GoldDialogs.showPurchaseNotAllowedDialog(activity);
            return false;
        }

        if (!(activity instanceof BillingProvider)) {
            Logger.logError("PremiumPurchase", "Activity given for purchase-attempt is no instance of BillingProvider");
            showErrorDialog(activity, R.string.purchase_error_title, R.string.purchase_error_message, onDismissListener);
            return false;
        }
        else if (TextUtils.isEmpty(sku)) {
            showErrorDialog(activity, R.string.product_unavailable_title, R.string.product_unavailable_message, onDismissListener);
            return false;
        }

        // The user id is read here because both the payload comparison and the launch below use
        // it.
        Long userId = UserSession.getInstance().userId.get();

        String existingPurchase =
                PurchaseStore.getInstance(activity).getPurchaseToken(sku);

        // A stored purchase token for this SKU blocks a new purchase. If the developer payload is
        // not empty and, parsed as a long, differs from the session user id, the other-user
        // message is shown; otherwise the already-purchased message is shown.
        if (!TextUtils.isEmpty(existingPurchase)) {
            String developerPayload =
                    PurchaseStore.getInstance(activity).getDeveloperPayload(sku);

            if (!TextUtils.isEmpty(developerPayload)
                    && Long.parseLong(developerPayload) != userId.longValue()) {
                showErrorDialog(activity, R.string.purchased_by_other_user_title, R.string.purchased_by_other_user_message, onDismissListener);
            }
            else {
                showErrorDialog(activity, R.string.already_purchased_title, R.string.already_purchased_message, onDismissListener);
            }
            return false;
        }

        PurchaseFlow purchaseFlow = ((BillingProvider) activity).getPresenter();

        // A null presenter returns false without showing a dialog.
        if (purchaseFlow != null) {
            boolean purchaseSuccessful = true;

            // The session user id goes in as a string in the third argument; if the launch returns
            // false, the generic purchase error is shown.
            if (!purchaseFlow.launchPurchaseFlow(activity, sku, userId.toString(), true)) {
                showErrorDialog(activity, R.string.purchase_error_title, R.string.purchase_error_message, onDismissListener);
                purchaseSuccessful = false;
            }
            return purchaseSuccessful;
        }
        return false;
    }

    /**
     * Builds a one-button dialog from resource ids; the dismiss listener is attached only when one
     * is given.
     */
    public static void showErrorDialog(Context context, int title, int msg,
                                       DialogInterface.OnDismissListener onDismissListener) {
        AlertDialog.Builder errorDialog = new AlertDialog.Builder(context);
        errorDialog.setTitle(title);
        errorDialog.setMessage(msg);
        errorDialog.setPositiveButton(R.string.ok, null);

        if (onDismissListener != null) {
            errorDialog.setOnDismissListener(onDismissListener);
        }

        errorDialog.show();
    }

    private static void trackPurchaseAttempt(Activity activity, String sku, int durationMonths,
                                             boolean discountTime) {
        // The duration label is the month count plus "m"; for example, 12 with a discount gives
        // "12m_discount".
        String duration = "" + durationMonths + "m" + (discountTime ? "_discount" : "");

        String location = GoldDialogs.getPurchaseLocation(activity, sku);
        String currency = PurchaseStore.getInstance(activity).getPriceCurrency(sku);
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());
        format.setMaximumFractionDigits(2);
        format.setMinimumFractionDigits(2);
        // Price micros are divided by one million and shown with exactly two decimals, so 4990000
        // gives 4.99 in a locale that uses a decimal point.
        String price = format.format(PurchaseStore.getInstance(activity).getPriceMicros(sku)/1000000f);
        PremiumSubscriptionAttemptEvent premiumSubscriptionAttemptEvent =
                new PremiumSubscriptionAttemptEvent(location, duration, currency, price);
        CrmManager.INSTANCE.trackEvent(premiumSubscriptionAttemptEvent);
    }
}
