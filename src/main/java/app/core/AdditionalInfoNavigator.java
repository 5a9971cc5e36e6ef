/*
 * Handles the two outcomes of the additional-info step. Cancelling starts a background upload of
 * pending user data. Confirming posts a consent event on the default EventBus and records a screen
 * view.
 */
package app.core;

import io.reactivex.schedulers.Schedulers;

import android.content.Context;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;
import com.dradatro.android.user.UserHelper;

import io.reactivex.Observable;
import org.greenrobot.eventbus.EventBus;

public class AdditionalInfoNavigator implements UserAdditionalInfoContract.UserAdditionalInfoListener {

    private Context context;

    public AdditionalInfoNavigator(Context context) {
        this.context = context;
    }


    @Override
    public void onCancel() {
        // Runs on the io scheduler and resumes with an empty stream on any error, so a failed
        // upload ends silently; the subscription is not kept.
        UserHelper.uploadPendingUserData().subscribeOn(Schedulers.io())
                .onErrorResumeNext(Observable.empty())
                .subscribe();
    }

    @Override
    public void onConfirm() {
        EventBus.getDefault().post(new ConsentEvent("register_additional_data"));
        LoginTracker.INSTANCE.trackScreenView("additional_info");
    }
}
