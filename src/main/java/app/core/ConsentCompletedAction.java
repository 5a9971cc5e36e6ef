/*
 * Shared completion callback for the marketing-consent post; it only writes a debug log entry when
 * the request completes.
 */
package app.core;

import io.reactivex.functions.Action;

final class ConsentCompletedAction implements Action {
    public static final ConsentCompletedAction INSTANCE = new ConsentCompletedAction();

    @Override
    public final void run() {
        Logger.d("MarketingConsentInteractor", "postMarketingConsent completed");
    }
}
