package app.core;

/**
 * Only logs a failed consent post; nothing is retried or shown.
 */
final class PostConsentErrorConsumer implements ValueConsumer {
    public static final PostConsentErrorConsumer INSTANCE = new PostConsentErrorConsumer();

    @Override
    public void consume(Object value) {
        onError((Throwable) value);
    }

    public final void onError(Throwable throwable) {
        Logger.e("MarketingConsentInteractor", "postMarketingConsent failed", throwable.fillInStackTrace());
    }
}
