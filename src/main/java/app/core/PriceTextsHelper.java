/*
 * Turns store prices, held in micro-units per SKU, into price-card texts. Static helpers format an
 * amount with the currency's usual decimals and an optional symbol, and divide by a weeks factor
 * to get a per-week price. The instance methods gate this on connectivity and subscription state
 * and fill a PriceTextResult.
 */
package app.core;

import android.content.Context;
import android.support.annotation.VisibleForTesting;
import android.text.TextUtils;

import com.dradatro.android.me.lite.R;

import java.text.NumberFormat;
import java.util.Currency;
import java.util.Locale;

public class PriceTextsHelper {

    /**
     * These are the weeks in 12, 6 and 1 months at 30 days a month; 360 / 7 is about 51.43, and
     * dividing a period price by one of them gives a weekly price.
     */
    public static float FACTOR_360_OVER_7 = 51.42857F;
    public static float FACTOR_180_OVER_7 = 25.714285F;
    public static float FACTOR_30_OVER_7 = 4.285714F;

    final boolean hasSubscription;
    private final boolean showCurrencySymbol;
    private int mode;

    public PriceTextsHelper(boolean hasSubscription, boolean showCurrencySymbol) {
        this.hasSubscription = hasSubscription;
        this.showCurrencySymbol = showCurrencySymbol;
    }

    @VisibleForTesting
    public static String formatAmount(float price, String priceCurrency) {
        NumberFormat format = NumberFormat.getInstance(Locale.getDefault());

        // If the code is not a valid ISO 4217 code, Currency.getInstance throws and the fraction
        // digits fall back to 0; the failure is only logged.
        int defaultFractionDigits = 0;
        try {
            Currency currency = Currency.getInstance(priceCurrency);
            defaultFractionDigits = currency.getDefaultFractionDigits();
        } catch (Exception e) {
            Logger.logException("PriceTextsHelper", "Cannot format currency which is not in the ISO-4217", e);
        }

        format.setMinimumFractionDigits(defaultFractionDigits);
        format.setMaximumFractionDigits(defaultFractionDigits);

        // The input is in micros, so 4990000 in USD gives 4.99 and 500000000 in JPY gives 500,
        // grouped for the default locale.
        return format.format(price / 1000000);
    }

    private static String formatWithCurrency(Context context, float price, String priceCurrency) {
        String formattedPrice = formatAmount(price, priceCurrency);

        // An empty currency leaves just "-", and an unknown code is used as its own prefix; the
        // result is then placed into the per-week string resource.
        String symbol = "-";

        if (!TextUtils.isEmpty(priceCurrency)) {
            try {
                symbol = Currency.getInstance(priceCurrency).getSymbol() + formattedPrice;
            } catch (IllegalArgumentException e) {
                symbol = priceCurrency + formattedPrice;
            }
        }
        return context.getString(R.string.core_dr_price_per_week, symbol);
    }

    public static String formatPrice(Context context, String sku, float factor,
                                     boolean usePriceSymbol) {
        PurchaseStore purchaseStore = PurchaseStore.getInstance(context);
        String priceCurrency = purchaseStore.getPriceCurrency(sku);
        String symbol = formatPriceWithSymbol(context, sku, factor);

        String priceText;
        // With a currency present, the amount from formatPriceWithSymbol is prefixed by the
        // currency symbol only when usePriceSymbol is set.
        if (TextUtils.isEmpty(priceCurrency)) {
            priceText = "-";
        } else {
            Currency currency = Currency.getInstance(priceCurrency);
            String priceSymbol = usePriceSymbol ? currency.getSymbol() : "";
            priceText = priceSymbol + symbol;
        }
        return priceText;
    }

    private static String formatPriceWithSymbol(Context context, String sku, float factor) {
        PurchaseStore purchaseStore = PurchaseStore.getInstance(context);
        final long price = purchaseStore.getPriceMicros(sku);
        final String priceCurrency = purchaseStore.getPriceCurrency(sku);
        // The division happens on float micros before formatting; for example, 29990000 with the
        // 6-month factor gives about 1166278 micros, shown as 1.17 in USD.
        return formatAmount(price / factor, priceCurrency);
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    @Deprecated
    public PriceTextResult buildPriceTexts(String priceMonth, Context context) {
        PriceTextResult result = new PriceTextResult();
        String monthPeriodFormatString =
                context.getResources().getQuantityString(R.plurals.core_dr_months, 12, 12);
        result.primaryText = monthPeriodFormatString;
        // Prices appear only for a non-empty SKU when the device is online or has no subscription;
        // otherwise the result keeps the 12-month label and a null secondary text.
        if (!TextUtils.isEmpty(priceMonth)
                && (ConnectivityHelper.isOnline(context) || !hasSubscription)) {
            PurchaseStore purchaseStore = PurchaseStore.getInstance(context);
            String formattedPrice = purchaseStore.getPrice(priceMonth);
            final long price = purchaseStore.getPriceMicros(priceMonth);
            final String priceCurrency = purchaseStore.getPriceCurrency(priceMonth);
            // When offline without a subscription, or when the formatted price is missing, the
            // primary text is emptied and the unavailable message is shown.
            if (!TextUtils.isEmpty(formattedPrice) && ConnectivityHelper.isOnline(context)) {
                result.secondaryText =
                        formatWithCurrency(context, (price / 51.42857F), priceCurrency);
                result.primaryText = result.primaryText + " " + formattedPrice;
            } else {
                result.primaryText = "";
                result.secondaryText = context.getString(R.string.core_dr_price_unavailable);
            }
        }

        return result;
    }

    public PriceTextResult buildPriceTextsForPeriod(String sku, int periodInMonths,
                                                    Context context) {
        String monthPeriodFormatString =
                context.getResources().getQuantityString(R.plurals.core_dr_months, periodInMonths, periodInMonths);

        PriceTextResult result = new PriceTextResult();
        result.primaryText = monthPeriodFormatString;
        if (!TextUtils.isEmpty(sku) && (ConnectivityHelper.isOnline(context) || !hasSubscription)) {
            PurchaseStore purchaseStore = PurchaseStore.getInstance(context);
            String formattedPrice = purchaseStore.getPrice(sku);
            // The raw micros are stored in amount whenever the outer check passes, even if the
            // price is then shown as unavailable.
            result.amount = purchaseStore.getPriceMicros(sku);
            final String priceCurrency = purchaseStore.getPriceCurrency(sku);
            if (!TextUtils.isEmpty(formattedPrice) && ConnectivityHelper.isOnline(context)) {
                // The weekly divisor is months times 30 over 7; for example, 6 months gives about
                // 25.71, the same as FACTOR_180_OVER_7.
                float price = result.amount / ((periodInMonths * 30f) / 7f);
                result.secondaryText = formatWithCurrency(context, price, priceCurrency);

                // Unlike buildPriceTexts, this keeps the period label when the price is
                // unavailable, and it appends the full price only if showCurrencySymbol is set.
                if (showCurrencySymbol) {
                    result.primaryText = result.primaryText + " " + formattedPrice;
                }
            } else {
                result.secondaryText = context.getString(R.string.core_dr_price_unavailable);
            }
        }

        return result;
    }

    public class PriceTextResult {
        public String primaryText;
        public String secondaryText;
        public float amount;
    }
}
