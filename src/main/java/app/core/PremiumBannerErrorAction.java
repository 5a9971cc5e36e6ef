/*
 * Error consumer for the banner Single. It keeps the presenter and routes each failure to
 * handleLoadError, which logs the failure and hides the banner.
 */
package app.core;

import io.reactivex.functions.Consumer;

class PremiumBannerErrorAction implements Consumer<Throwable> {
    private final PremiumBannerPresenter presenter;

    public PremiumBannerErrorAction(PremiumBannerPresenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception {
        presenter.handleLoadError(throwable);
    }
}
