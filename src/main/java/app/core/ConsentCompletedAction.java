package app.core;

/**
 * A successful consent post is only logged.
 */
final class ConsentCompletedAction implements CompletionAction {
    public static final ConsentCompletedAction INSTANCE = new ConsentCompletedAction();

    @Override
    public final void onCompleted() {
        Logger.d("MarketingConsentInteractor", "postMarketingConsent completed");
    }
}
