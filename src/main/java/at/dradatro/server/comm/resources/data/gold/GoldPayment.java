/*
 * Holds the store side of a purchase as strings and boxed numbers; GoldPurchase carries it next to
 * the offer, and each field stays null until its setter is called.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * How it was paid: type and provider of the store, its receipt, and when (ms, with the time zone
 * offset).
 */
public class GoldPayment {
    private String type;
    private String provider;
    private String receipt;
    /**
     * A boxed Long, so reading it as a primitive long while unset throws a NullPointerException.
     */
    private Long purchasedAt;
    private Integer purchasedAtTimezoneOffset;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getProvider() {
        return provider;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public Long getPurchasedAt() {
        return purchasedAt;
    }

    public void setPurchasedAt(Long purchasedAt) {
        this.purchasedAt = purchasedAt;
    }

    public Integer getPurchasedAtTimezoneOffset() {
        return purchasedAtTimezoneOffset;
    }

    public void setPurchasedAtTimezoneOffset(Integer purchasedAtTimezoneOffset) {
        this.purchasedAtTimezoneOffset = purchasedAtTimezoneOffset;
    }

    @Override
    public String toString() {
        // The receipt is printed in full with the other fields, so a log of a GoldPurchase or
        // PurchaseGoldRequest shows it too, through their nested toString calls.
        return "GoldPayment [type=" + type + ", provider=" + provider + ", receipt=" + receipt + ", purchasedAt=" + purchasedAt + ", purchasedAtTimezoneOffset=" + purchasedAtTimezoneOffset + "]";
    }
}
