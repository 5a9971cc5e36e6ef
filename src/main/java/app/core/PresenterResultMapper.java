package app.core;

/**
 * Turns each emitted value into presenter.updateAvatar for a fixed file path. Values must be
 * Integer or the cast fails.
 */
class PresenterResultMapper implements Extractor {

    private final UserProfileEditPresenter presenter;
    private final String filePath;

    public PresenterResultMapper(UserProfileEditPresenter presenter, String filePath) {
        this.presenter = presenter;
        this.filePath = filePath;
    }

    @Override
    public Object extract(Object o) {
        return this.presenter.updateAvatar(this.filePath, (Integer) o);
    }
}
