/*
 * Rx Function that maps each Integer result code to the CompletableSource returned by the
 * presenter's updateAvatar call.
 */
package app.core;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Turns each emitted value into presenter.updateAvatar for a fixed old avatar URL.
 */
class PresenterResultMapper implements Function<Integer, CompletableSource> {

    private final UserProfileEditPresenter presenter;
    private final String oldAvatarUrl;

    public PresenterResultMapper(UserProfileEditPresenter presenter, String oldAvatarUrl) {
        this.presenter = presenter;
        this.oldAvatarUrl = oldAvatarUrl;
    }

    @Override
    public CompletableSource apply(Integer resultCode) throws Exception {
        // The old avatar URL is set in the constructor, so every emitted code is paired with that
        // same URL.
        return this.presenter.updateAvatar(this.oldAvatarUrl, resultCode);
    }
}
