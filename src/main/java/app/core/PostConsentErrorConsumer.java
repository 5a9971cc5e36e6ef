/*
 * Shared error callback for the marketing-consent post; accept casts the incoming value to
 * Throwable and logs it with the failure message.
 */
package app.core;

import io.reactivex.functions.Consumer;

final class PostConsentErrorConsumer implements Consumer {
    public static final PostConsentErrorConsumer INSTANCE = new PostConsentErrorConsumer();

    @Override
    public void accept(Object value) {
        onError((Throwable) value);
    }

    public final void onError(Throwable throwable) {
        Logger.e("MarketingConsentInteractor", "postMarketingConsent failed", throwable);
    }
}
