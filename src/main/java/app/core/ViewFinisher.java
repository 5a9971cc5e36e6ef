/*
 * Rx Action whose run calls finish on the view given to its constructor.
 */
package app.core;

import io.reactivex.functions.Action;
import com.dradatro.android.userprofile.edit.UserProfileEditContract;

class ViewFinisher implements Action {
    private final UserProfileEditContract.View view;

    public ViewFinisher(UserProfileEditContract.View view) {
        this.view = view;
    }

    @Override
    public void run() {
        this.view.finish();
    }
}
