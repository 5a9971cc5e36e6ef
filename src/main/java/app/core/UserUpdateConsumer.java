/*
 * Consumer that forwards each UserDataSource emission to its card view's onUserReceived, which
 * rebinds from the session.
 */
package app.core;

import kotlin.Unit;

import io.reactivex.functions.Consumer;

class UserUpdateConsumer implements Consumer<Unit>
{
    private final UserProfileCardView cardView;

    public UserUpdateConsumer(UserProfileCardView cardView)
    {
        this.cardView = cardView;
    }

    @Override
    public void accept(Unit user) throws Exception
    {
        cardView.onUserReceived(user);
    }
}
