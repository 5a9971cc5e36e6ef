/*
 * Error consumer that hands any throwable to the edit view's showException; observeProfile
 * subscribes with it for the getWeightUnit source.
 */
package app.core;

import io.reactivex.functions.Consumer;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

class ViewErrorConsumer implements Consumer<Throwable>
{
    private final UserProfileEditContract.View view;

    public ViewErrorConsumer(UserProfileEditContract.View view)
    {
        this.view = view;
    }

    @Override
    public void accept(Throwable throwable)
    {
        view.showException(throwable);
    }
}
