package app.core;

import java.util.Locale;

/**
 * Premium offers that a promotion link can open straight in the purchase dialog. The store's
 * product id of an offer is its name in lower case; its trial version adds "_trial".
 */
public enum PremiumPromotion {
    RTPT3_ONE_YEAR(12);

    private final int duration;

    PremiumPromotion(int duration) {
        this.duration = duration;
    }

    /**
     * The product id for users who already had premium.
     */
    public String getRegularMessage() {
        return name().toLowerCase(Locale.US);
    }

    /**
     * The product id with the free trial, for users who never had premium.
     */
    public String getTrialMessage() {
        return getRegularMessage() + "_trial";
    }

    /**
     * The subscription's length in months.
     */
    public int getDuration() {
        return duration;
    }
}
