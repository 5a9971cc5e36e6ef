/*
 * Rx action that shows the edit view's progress indicator; observeProfile runs it when the
 * getWeightUnit source completes.
 */
package app.core;

import io.reactivex.functions.Action;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

class ShowProgressAction implements Action
{
    private final UserProfileEditContract.View view;

    public ShowProgressAction(UserProfileEditContract.View view)
    {
        this.view = view;
    }

    @Override
    public void run()
    {
        view.showProgress();
    }
}
