package app.core;

import io.reactivex.CompletableEmitter;
import io.reactivex.CompletableOnSubscribe;

/**
 * Completes when the user is still logged in after the user data was fetched again, fails
 * otherwise (Navigator.checkLoggedIn).
 */
class LoggedInCheckSource implements CompletableOnSubscribe {

    private final Navigator navigator;

    LoggedInCheckSource(Navigator navigator) {
        this.navigator = navigator;
    }

    @Override
    public void subscribe(CompletableEmitter emitter) throws Exception {
        navigator.checkLoggedIn(emitter);
    }
}
