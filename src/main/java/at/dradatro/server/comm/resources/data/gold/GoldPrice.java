/*
 * Holds what a purchase cost as a plain bean, reached through GoldOffer.getPrice; sku and currency
 * are strings, and amount is a boxed Float that is null until set.
 */
package at.dradatro.server.comm.resources.data.gold;

/**
 * The price paid: store product id (sku), currency and amount.
 */
public class GoldPrice {
    private String sku;
    private String currency;
    /**
     * Unboxing amount to a float while it is unset throws a NullPointerException.
     */
    private Float amount;

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
    }

    public Float getAmount() {
        return amount;
    }

    public void setAmount(Float amount) {
        this.amount = amount;
    }

    @Override
    public String toString() {
        return "GoldPrice [sku=" + sku + ", currency=" + currency + ", amount=" + amount + "]";
    }
}
