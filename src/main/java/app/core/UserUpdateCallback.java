/*
 * Bridges a user fetch listener to a Completable emitter: a true flag completes it, and false
 * fails it through notifyUpdateResult.
 */
package app.core;

import io.reactivex.CompletableEmitter;
import com.dradatro.android.user.UserHelper;

class UserUpdateCallback implements UserHelper.FetchListener {
    private final CompletableEmitter emitter;

    public UserUpdateCallback(CompletableEmitter emitter) {
        this.emitter = emitter;
    }

    @Override
    public void onComplete(boolean success) {
        UserProfileEditModel.notifyUpdateResult(emitter, success);
    }
}
