package app.core;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.dradatro.android.gold.fragments.GoldOverviewFragment;

/**
 * The fragment of the gold screen (GoldActivity) and its arguments.
 */
public final class GoldFragments {

    private GoldFragments() {
    }

    /** productId names the gold product the screen was opened for, or is null. */
    public static Bundle createArguments(String productId) {
        Bundle args = new Bundle();
        args.putString(GoldOverviewFragment.ARG_PRODUCT_ID, productId);
        return args;
    }

    /** A deep link may ask to start the purchase of the yearly or the monthly product at once. */
    public static Bundle createDeepLinkArguments(boolean showPurchaseDialog, boolean isYearPurchase) {
        Bundle args = new Bundle();
        args.putBoolean(GoldOverviewFragment.ARG_SHOW_PURCHASE_DIALOG, showPurchaseDialog);
        args.putBoolean(GoldOverviewFragment.ARG_YEAR_PURCHASE, isYearPurchase);
        return args;
    }

    public static Fragment createFragment(Bundle args) {
        return GoldOverviewFragment.newInstance(args);
    }
}
