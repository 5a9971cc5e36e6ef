/*
 * Event with action premium_subscription_view that carries no parameters; getParameters returns
 * null.
 */
package app.core;

import java.util.Map;

public final class PremiumSubscriptionViewEvent extends CrmEvent {
    @Override
    public String getAction() {
        return "premium_subscription_view";
    }

    @Override
    public Map<String, Object> getParameters() {
        return null;
    }
}
