package app.core;

import io.reactivex.CompletableSource;
import io.reactivex.functions.Function;

/**
 * Turns each emitted value into presenter.updateAvatar for a fixed file path.
 */
class PresenterResultMapper implements Function<Integer, CompletableSource> {

    private final UserProfileEditPresenter presenter;
    private final String filePath;

    public PresenterResultMapper(UserProfileEditPresenter presenter, String filePath) {
        this.presenter = presenter;
        this.filePath = filePath;
    }

    @Override
    public CompletableSource apply(Integer o) throws Exception {
        return this.presenter.updateAvatar(this.filePath, o);
    }
}
