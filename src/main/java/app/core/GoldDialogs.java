package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AlertDialog;

import at.dradatro.server.comm.resources.data.user.MeResponse;
import at.dradatro.server.comm.resources.data.user.SubscriptionData;

import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.me.lite.R;

import java.util.List;

/**
 * The premium (gold) dialogs and checks around a purchase: welcome and confirmation dialogs, the
 * progress while a purchase is verified and its errors, whether billing is there at all, and the
 * user's premium state as the backend reports it.
 */
public final class GoldDialogs {

    static final String BILLING_SERVICE_ACTION = "com.android.vending.billing.InAppBillingService.BIND";
    static final String BILLING_SERVICE_PACKAGE = "com.android.vending";

    private GoldDialogs() {
    }

    /** A dialog with a title, a message and an OK button. */
    public static AlertDialog showInfoDialog(Activity activity, String title, String message, boolean cancelable) {
        AlertDialog dialog = new AlertDialog.Builder(activity)
                .setTitle(title)
                .setMessage(message)
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, null)
                .create();
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Welcomes a new premium user. */
    public static AlertDialog showWelcomeDialog(Activity activity, String title, String description, boolean cancelable) {
        return showInfoDialog(activity, title, description, cancelable);
    }

    public static AlertDialog showWelcome(Activity activity, String title, String description, boolean cancelable) {
        return showWelcomeDialog(activity, title, description, cancelable);
    }

    /** Confirms a verified premium purchase. */
    public static AlertDialog show(Activity activity, boolean cancelable) {
        return showInfoDialog(activity, activity.getString(R.string.gold_purchase_confirm_dialog_title),
                activity.getString(R.string.gold_purchase_confirm_dialog_description), cancelable);
    }

    /** Shown while the backend verifies a purchase; the caller dismisses it. */
    public static ProgressDialog showProgressDialog(Activity activity) {
        ProgressDialog dialog = new ProgressDialog(activity);
        dialog.setIndeterminate(true);
        dialog.setCancelable(false);
        dialog.setMessage(activity.getString(R.string.core_dl_gold_verifying));
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /** Tells why a purchase was not verified: not paid, or the verification itself failed. */
    public static AlertDialog showVerificationError(Activity activity, GoldPurchaseVerificationDoneEvent event) {
        int message = event.getResult() == GoldPurchaseVerificationDoneEvent.RESULT_NOT_PAID
                ? R.string.core_dl_gold_not_paid_message
                : R.string.core_dl_gold_verification_failed_message;
        return showInfoDialog(activity, activity.getString(R.string.core_dl_gold_verification_failed_title),
                activity.getString(message), true);
    }

    /** Google Play's billing service is installed on this device. */
    public static boolean isBillingAvailable(Context context) {
        Intent intent = new Intent(BILLING_SERVICE_ACTION).setPackage(BILLING_SERVICE_PACKAGE);
        List<ResolveInfo> services = context.getPackageManager().queryIntentServices(intent, 0);
        return services != null && !services.isEmpty();
    }

    /** A purchase needs billing and a logged-in user to book it on. */
    public static boolean isPurchaseAllowed(Activity activity) {
        return UserSession.getInstance().isLoggedIn() && isBillingAvailable(activity);
    }

    public static AlertDialog showPurchaseNotAllowedDialog(Activity activity) {
        return showInfoDialog(activity, activity.getString(R.string.core_dl_gold_purchase_not_allowed_title),
                activity.getString(R.string.core_dl_gold_purchase_not_allowed_message), true);
    }

    /** Where a purchase started, for tracking: the screen and the product. */
    public static String getPurchaseLocation(Activity activity, String sku) {
        return activity.getClass().getSimpleName() + "/" + sku;
    }

    /** The sport's name as the app shows it ("sport_type_<type>" string), else the type itself. */
    public static String getSportName(Context context, String sportType) {
        int id = context.getResources().getIdentifier("sport_type_" + sportType, "string", context.getPackageName());
        return id != 0 ? context.getString(id) : sportType;
    }

    /** Premium metrics are named "gold..." . */
    public static boolean isGoldDialog(String action) {
        return action != null && action.startsWith("gold");
    }

    /**
     * Opens the gold screen; callingScreen and trigger tell its tracking where it was opened from.
     */
    public static void openGold(Activity activity, String callingScreen, String trigger) {
        Intent intent = new Intent(activity, GoldActivity.class);
        intent.putExtra("callingScreen", callingScreen);
        intent.putExtra("trigger", trigger);
        activity.startActivity(intent);
    }

    public static boolean isGoldUser(Context context) {
        return Boolean.TRUE.equals(UserSession.getInstance().isGoldUser.get());
    }

    /** The products that the welcome dialog offers. */
    public static String[] getSkus() {
        PremiumPromotion[] promotions = PremiumPromotion.values();
        String[] skus = new String[promotions.length];
        for (int i = 0; i < promotions.length; i++) {
            skus[i] = promotions[i].getRegularMessage();
        }
        return skus;
    }

    /**
     * Takes the premium state from the backend's answer: premium while a "gold" subscription is
     * valid (its end lies in the future).
     */
    public static void updateFromMeResponse(MeResponse meResponse, Context context) {
        if (meResponse == null || meResponse.getUserInfo() == null || meResponse.getUserInfo().getUserData() == null) {
            return;
        }
        List<SubscriptionData> subscriptions = meResponse.getUserInfo().getUserData().getSubscriptions();
        boolean gold = false;
        if (subscriptions != null) {
            long now = System.currentTimeMillis();
            for (SubscriptionData subscription : subscriptions) {
                if ("gold".equals(subscription.getPlanName())
                        && subscription.getValidTo() != null && subscription.getValidTo() > now) {
                    gold = true;
                }
            }
        }
        UserSession.getInstance().isGoldUser.set(gold);
    }

    /** Forgets the premium state (log out). */
    public static void reset(Context context) {
        UserSession.getInstance().isGoldUser.set(false);
    }
}
