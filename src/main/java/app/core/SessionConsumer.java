/*
 * Passes each session emitted by UserCardView's subscription to onSessionLoaded, which re-reads
 * the session singleton and refreshes the card.
 */
package app.core;

import io.reactivex.functions.Consumer;

class SessionConsumer implements Consumer<UserSession> {

    private final UserCardView card;

    public SessionConsumer(UserCardView card) {
        this.card = card;
    }

    @Override
    public void accept(UserSession userSession) throws Exception {
        card.onSessionLoaded(userSession);
    }
}
