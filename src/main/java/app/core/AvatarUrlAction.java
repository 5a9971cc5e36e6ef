/*
 * Rx action that defers UserProfileEditPresenter.refreshAvatar with the avatar URL captured before
 * an upload; updateAvatar wraps it in Completable.fromAction.
 */
package app.core;

import io.reactivex.functions.Action;

class AvatarUrlAction implements Action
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
