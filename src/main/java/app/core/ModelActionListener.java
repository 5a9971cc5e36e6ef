/*
 * Adapts a UserProfileEditModel to RxJava's CompletableOnSubscribe, so each subscription to a
 * Completable created from it runs the model's updateUser with that subscription's emitter.
 */
package app.core;

import io.reactivex.CompletableOnSubscribe;
import io.reactivex.CompletableEmitter;

/**
 * Forwards each subscribe call's argument to the model's updateUser.
 */
class ModelActionListener implements CompletableOnSubscribe
{
    private final UserProfileEditModel model;
    
    public ModelActionListener(final UserProfileEditModel model) {
        this.model = model;
    }
    
    @Override
    public void subscribe(final CompletableEmitter emitter) throws Exception {
        model.updateUser(emitter);
    }
}
