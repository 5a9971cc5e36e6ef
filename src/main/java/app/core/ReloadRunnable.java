package app.core;

/**
 * Completion action that redraws every presenter field and the save state.
 */
class ReloadRunnable implements Action2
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
