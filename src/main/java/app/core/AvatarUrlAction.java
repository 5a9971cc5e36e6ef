package app.core;

/**
 * Deferred action that runs refreshAvatar with the URL captured before the upload.
 */
class AvatarUrlAction implements Action2
{
    private final UserProfileEditPresenter presenter;
    private final String oldAvatarUrl;

    public AvatarUrlAction(UserProfileEditPresenter presenter, String oldAvatarUrl)
    {
        this.presenter = presenter;
        this.oldAvatarUrl = oldAvatarUrl;
    }

    @Override
    public void run() throws Exception
    {
        presenter.refreshAvatar(oldAvatarUrl);
    }
}
