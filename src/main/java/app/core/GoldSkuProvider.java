package app.core;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/**
 * The store products (skus) of premium: the offers of GoldProduct and PremiumPromotion. A user who
 * had premium before is offered the regular product, any other user the one with the free trial.
 */
public final class GoldSkuProvider {

    private static final int MONTHS_YEARLY = 12;
    private static final int MONTHS_MONTHLY = 1;

    private GoldSkuProvider() {
    }

    /** Every premium sku the app sells, trial versions included. */
    public static String[] getAllSkus() {
        List<String> skus = new ArrayList<>();
        for (GoldProduct product : GoldProduct.values()) {
            skus.add(product.getSku());
        }
        for (PremiumPromotion promotion : PremiumPromotion.values()) {
            skus.add(promotion.getRegularMessage());
            skus.add(promotion.getTrialMessage());
        }
        return skus.toArray(new String[skus.size()]);
    }

    /** The one-year offer for the current user, or null if there is none. */
    public static String getYearlySku(Context context) {
        return getSkuForDuration(context, MONTHS_YEARLY);
    }

    /** The one-month offer for the current user, or null if there is none. */
    public static String getMonthlySku(Context context) {
        return getSkuForDuration(context, MONTHS_MONTHLY);
    }

    private static String getSkuForDuration(Context context, int months) {
        for (PremiumPromotion promotion : PremiumPromotion.values()) {
            if (promotion.getDuration() == months) {
                return GoldDialogs.isGoldUser(context) ? promotion.getRegularMessage() : promotion.getTrialMessage();
            }
        }
        return null;
    }
}
