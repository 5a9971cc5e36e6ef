/*
 * Error consumer bound to one presenter; submitUserData subscribes with it so any failure in the
 * upload chain reaches handleUploadError.
 */
package app.core;

import io.reactivex.functions.Consumer;

class PresenterErrorConsumer implements Consumer<Throwable>
{
    private final UserProfileEditPresenter presenter;

    public PresenterErrorConsumer(UserProfileEditPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void accept(Throwable throwable) throws Exception
    {
        presenter.handleUploadError(throwable);
    }
}
