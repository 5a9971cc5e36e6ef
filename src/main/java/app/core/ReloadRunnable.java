/*
 * Rx action that calls refreshViews on its presenter; reloadUser runs it when the getHeightUnit
 * source completes.
 */
package app.core;

import io.reactivex.functions.Action;

class ReloadRunnable implements Action
{
    private final UserProfileEditPresenter presenter;

    public ReloadRunnable(UserProfileEditPresenter presenter)
    {
        this.presenter = presenter;
    }

    @Override
    public void run() throws Exception
    {
        presenter.refreshViews();
    }
}
