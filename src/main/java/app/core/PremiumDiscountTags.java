/*
 * Fetches remote CRM tags and stores the premium discount end time, converted to milliseconds, in
 * the service's premiumDiscountAvailableUntil setting. sendTags only starts this asynchronous
 * fetch.
 */
package app.core;

import com.pushwoosh.tags.TagsBundle;

public final class PremiumDiscountTags extends AnalyticsAttributes {

    public static final Companion companion = new Companion();

    public static final void sendTags() {
        companion.syncPremiumDiscount();
    }

    public static final class Companion {
        private Companion() {
        }

        public final void syncPremiumDiscount() {
            CrmManager.INSTANCE.fetchAttributes(new TagsListener() {
                @Override
                public void onTagsReceived(TagsBundle map) {
                    Long activatedUntil = map.getLong("premium_discount_activated_until", 0L);
                    // older values were stored as int
                    Number value = activatedUntil.longValue() == 0L
                            ? (Number) Integer.valueOf(map.getInt("premium_discount_activated_until", 0)) : activatedUntil;

                    // A 0 from both reads still passes through the converter before it is stored;
                    // when the fetch fails, nothing is written.
                    ServiceHolder.getService().premiumDiscountAvailableUntil.set(Long.valueOf(TimeConverter.INSTANCE.toMillis(value)));
                }

                @Override
                public void onError(Exception e) {
                }
            });
        }
    }

    public PremiumDiscountTags() {
        super(null, 1, null);
    }

}
