package app.core;

/**
 * Sets a compact card's presenter, as the card's component does when the card is first attached.
 */
public final class ViewInjector {

    private ViewInjector() {
    }

    public static <T extends BasePresenter> void inject(BaseClusterView<T, ?> view, T presenter) {
        view.presenter = presenter;
    }
}
