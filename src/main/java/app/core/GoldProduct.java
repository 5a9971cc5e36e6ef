package app.core;

import java.util.Locale;

/**
 * Premium products that a link can open straight in the purchase dialog. The store's product id
 * (sku) is the name in lower case; getSportType gives the subscription's length in months, which
 * the purchase flow takes with the sku.
 */
public enum GoldProduct {
    RTPT12_ONE_YEAR(12);

    private final int durationMonths;

    GoldProduct(int durationMonths) {
        this.durationMonths = durationMonths;
    }

    public String getSku() {
        return name().toLowerCase(Locale.US);
    }

    /** The subscription's length in months. */
    public int getSportType() {
        return durationMonths;
    }
}
