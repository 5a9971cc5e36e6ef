/*
 * Event with action premium_subscription_attempt, carrying product_name, length, currency and
 * price, all as strings. Unlike the null-checked events, this constructor stores its arguments
 * unchecked and the map has no platform entry, so any null value passes into the map as given.
 */
package app.core;

import java.util.Map;

public final class PremiumSubscriptionAttemptEvent extends CrmEvent {
    private final String productName;
    private final String length;
    private final String currency;
    private final String price;

    @Override
    public String getAction() {
        return "premium_subscription_attempt";
    }

    @Override
    public Map<String, Object> getParameters() {
        return MapUtils.mapOf(
                KeyValue.of("product_name", productName),
                KeyValue.of("length", length),
                KeyValue.of("currency", currency),
                KeyValue.of("price", price)
        );
    }

    public PremiumSubscriptionAttemptEvent(String productName, String length, String currency, String price) {
        this.productName = productName;
        this.length = length;
        this.currency = currency;
        this.price = price;
    }

}
