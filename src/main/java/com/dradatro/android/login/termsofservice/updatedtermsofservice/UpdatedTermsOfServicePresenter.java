package com.dradatro.android.login.termsofservice.updatedtermsofservice;

import com.dradatro.android.user.UserHelper;

import app.core.UserSession;
import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

/**
 * The terms of service changed, or the signed-in user has not accepted them yet: accepting stores
 * the acceptance in the profile and uploads it; the user goes on once the backend has it.
 */
public class UpdatedTermsOfServicePresenter extends UpdatedTermsOfServiceContract.UpdatedTermsPresenter {

    /**
     * What the screen does when the user declines, skips or is done.
     */
    public interface Navigation {
        void onTermsAccepted();

        void onTermsDeclined();
    }

    private final Navigation navigation;
    private final CompositeDisposable subscriptions = new CompositeDisposable();

    public UpdatedTermsOfServicePresenter(Navigation navigation) {
        this.navigation = navigation;
    }

    @Override
    public void onViewAttached(UpdatedTermsOfServiceContract.View view) {
        super.onViewAttached(view);
        Boolean accepted = UserSession.getInstance().agbAccepted.get();
        view().setAccepted(accepted != null && accepted);
    }

    @Override
    public void onAccept() {
        UserSession.getInstance().agbAccepted.set(true);
        view().setAccepted(true);
        upload();
    }

    /**
     * Uploads the acceptance again after an error.
     */
    @Override
    public void onRetry() {
        upload();
    }

    @Override
    public void onContinue() {
        navigation.onTermsAccepted();
    }

    @Override
    public void onDecline() {
        navigation.onTermsDeclined();
    }

    /**
     * Skipping leaves the terms unaccepted; the screen comes again at the next start.
     */
    @Override
    public void onSkip() {
        navigation.onTermsDeclined();
    }

    private void upload() {
        view().showLoading();
        view().setLoading(true);
        subscriptions.add(UserHelper.uploadPendingUserData()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .ignoreElements()
                .subscribe(() -> {
                    view().setLoading(false);
                    view().showSuccess();
                }, error -> {
                    view().setLoading(false);
                    view().showError();
                }));
    }

    @Override
    public void destroy() {
        subscriptions.clear();
    }
}
