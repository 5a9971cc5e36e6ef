package app.core;

import io.reactivex.CompletableEmitter;
import com.dradatro.android.user.UserHelper;

/**
 * Forwards the fetch result to notifyUpdateResult on the stored emitter.
 */
class UserUpdateCallback implements UserHelper.FetchListener {
    private final CompletableEmitter callback;

    public UserUpdateCallback(CompletableEmitter callback) {
        this.callback = callback;
    }

    @Override
    public void onComplete(boolean b) {
        UserProfileEditModel.notifyUpdateResult(callback, b);
    }
}
