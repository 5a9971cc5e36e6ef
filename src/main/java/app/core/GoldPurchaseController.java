/*
 * Drives a premium purchase from an Activity. startPurchase records the sport type and distance,
 * launches the purchase flow and starts the purchase service. On the default EventBus, a purchase
 * event shows a progress dialog and the later verification event dismisses it. Verification then
 * either shows an error or tracks the purchase, greets the user and notifies the callback. Events
 * reach this object only between register2 and unregister2.
 */
package app.core;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.dradatro.android.common.ProjectConfiguration;
import com.dradatro.android.gold.events.GoldPurchaseVerificationDoneEvent;
import com.dradatro.android.gold.events.GoldPurchasedEvent;
import com.dradatro.android.gold.service.GoldPurchaseService;
import com.dradatro.android.me.lite.R;

import java.text.NumberFormat;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class GoldPurchaseController {

    private Activity activity;
    private PurchaseCallback callback;
    private ProgressDialog progressDialog;
    /**
     * Set when the progress dialog is shown, so a repeated purchase event opens no second dialog
     * and verification knows it has a dialog to dismiss.
     */
    private boolean welcomeDialogShown;
    /**
     * Stored by startPurchase together with sportType, so the purchase can be tracked once
     * verification succeeds.
     */
    private int meters;
    private String sportType;

    public GoldPurchaseController(Activity activity, PurchaseCallback callback) {
        this.activity = activity;
        this.callback = callback;
    }


    public void register2() {
        EventBus.getDefault().register(this);
    }

    public void unregister2() {
        EventBus.getDefault().unregister(this);
    }

    public static void showWelcomeDialog(Activity activity) {
        String name = UserSession.getInstance().firstName.get();
        // The title resource is a format string filled with the user's first name.
        String title = String.format(activity.getString(R.string.gold_welcome_dialog_title), name);
        String appName = ProjectConfiguration.getInstance().getAppname(activity);
        String description = activity.getResources().getString(R.string.gold_welcome_dialog_description, appName);
        GoldDialogs.showWelcomeDialog(activity, title, description, false);
    }

    public static void trackPurchase(Context context, String sportTypeString, int meters) {
        // Nothing is tracked without a sport type or with a distance that is not positive.
        if (sportTypeString != null && meters > 0) {
            String runDistance = meters + "m";
            String sportType = GoldDialogs.getSportName(context, sportTypeString);
            String priceCurrency = PurchaseStore.getInstance(context).getPriceCurrency((sportTypeString));

            NumberFormat numberFormat = NumberFormat.getInstance(Locale.getDefault());
            numberFormat.setMaximumFractionDigits(2);
            numberFormat.setMinimumFractionDigits(2);
            // Price micros are divided by one million and shown with exactly two fraction digits
            // in the default locale, so 4990000 becomes 4.99, or 4,99 under a locale that uses a
            // decimal comma.
            String priceValue = numberFormat.format(PurchaseStore.getInstance(context).getPriceMicros((sportTypeString)) / 1000000f);
            CrmManager.INSTANCE.trackEvent(new PremiumSubscriptionPurchaseEvent(sportType, runDistance, priceCurrency, priceValue));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchasedEvent event) {
        if (!welcomeDialogShown) {
            welcomeDialogShown = true;
            progressDialog = GoldDialogs.showProgressDialog(activity);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(GoldPurchaseVerificationDoneEvent event) {
        // Removing the sticky event stops it from being delivered again on the next registration.
        EventBus.getDefault().removeStickyEvent(event);
        if (welcomeDialogShown) {
            welcomeDialogShown = false;
            DialogHelper.dismissDialog(activity, progressDialog);
        }
        if (!event.wasSuccessful()) {
            GoldDialogs.showVerificationError(activity, event);
        } else {
            // Uses the sport type and meters stored by startPurchase; if no purchase was started,
            // sportType is null and trackPurchase does nothing.
            trackPurchase(activity, sportType, meters);

            showWelcomeDialog(activity);
            CrmManager.INSTANCE.sendAttributes(new UserAttributes2(activity));

            if (callback != null) {
                callback.onPurchaseFinished();
            }
        }
    }

    public void startPurchase(String sportType, int meters) {
        this.meters = meters;
        this.sportType = sportType;
        PremiumPurchaseHelper.startPurchase(activity, sportType, meters, null);

        Intent intent = new Intent(activity, GoldPurchaseService.class);
        activity.startService(intent);
    }

    public interface PurchaseCallback {
        void onPurchaseFinished();
    }
}
