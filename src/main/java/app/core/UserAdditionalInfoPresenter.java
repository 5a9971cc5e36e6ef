/*
 * Presenter for the additional-info screen that keeps the two sliders' progress, their touched
 * flags, the step and an error message in the UserSession singleton, so an attached view can be
 * rebuilt from that state. View callbacks update the session and drive view animations. onPause
 * reports cancel to the listener unless the screen is mandatory and a slider was touched. The
 * constructor calls the listener's onConfirm at once.
 */
package app.core;

import com.dradatro.android.login.additionalinfo.UserAdditionalInfoContract;

public class UserAdditionalInfoPresenter extends UserAdditionalInfoContract.UserAdditionalInfoPresenter {

    final UserSession user;

    private final UserAdditionalInfoContract.UserAdditionalInfoListener interactor;
    private final boolean isMandatory;

    public UserAdditionalInfoPresenter(UserAdditionalInfoContract.UserAdditionalInfoListener userInteractor, boolean isMandatory) {
        this.interactor = userInteractor;
        this.isMandatory = isMandatory;
        user = UserSession.getInstance();
        // Runs during construction, before any view is attached. When AdditionalInfoNavigator is
        // the listener, this posts the consent event and tracks the screen view.
        this.interactor.onConfirm();
    }

    @Override
    public void onViewAttached(Object view) {
        // Both overloads lead into bindView. This one casts its argument, so a view of another
        // type throws ClassCastException.
        bindView((UserAdditionalInfoContract.View) view);
    }

    @Override
    public void onViewAttached(UserAdditionalInfoContract.View view) {
        bindView((UserAdditionalInfoContract.View) view);
    }

    public void bindView(UserAdditionalInfoContract.View view) {
        super.onViewAttached(view);
        //check what has to be set
        if (!user.sliderOneTouched.get()) {
            view().animateIn(user.sliderOneProgress.get(), user.isSecondStep());

        }

        if (!user.sliderTwoTouched.get()) {
            view().setSlider(user.sliderTwoProgress.get(), user.isFirstStep());
        }

        if (!user.errorMessage.isValid()) {
            view().showError(user.errorMessage.get());
        }
    }

    @Override
    public void destroy() {

    }

    @Override
    public void onSkip() {
        view().animateOut(user.sliderOneProgress.get(), user.isSecondStep());
    }

    @Override
    public void onProgressChanged(float progress) {
        view().animateIn(progress, user.isSecondStep());
        user.sliderOneProgress.set(progress);
        user.sliderOneTouched.set(false);
    }

    @Override
    public void onBack() {
        // Sets the step to 2 when the session is already on the second step and to 1 otherwise. It
        // then plays the in and out animations back to back with the stored first-slider progress.
        int step = 1;
        if( user.isSecondStep()){
            step = 2;
        }
        user.setStep(step);
        view().animateIn(user.sliderOneProgress.get(),  user.isSecondStep());
        view().animateOut(user.sliderOneProgress.get(),  user.isSecondStep());
    }

    @Override
    public void onStart() {
        view().setProgress(user.sliderTwoProgress.get(), user.isFirstStep());
    }

    @Override
    public void onSliderMoved(float progress) {
        view().setSlider(progress, user.isFirstStep());
        user.sliderTwoProgress.set(progress);
        user.sliderTwoTouched.set(false);
    }

    @Override
    public void onSliderReleased(float progress) {
        // When isFirstStep is true, setFirstStep receives 1, otherwise 0. The view calls that
        // follow use the view field directly instead of view().
        int step = 0;
        if( user.isFirstStep()){
            step = 1;
        }
        user.setFirstStep(step);
        this.view.setSlider(progress, user.isFirstStep());
        this.view.setProgress(progress, user.isFirstStep());
    }

    @Override
    public void onPause() {
        // On a mandatory screen with a touched slider, the button and loading states mirror the
        // two touched flags. In every other case both are switched off, the listener's onCancel
        // runs and the content is shown.
        if (isMandatory && (user.sliderOneTouched.get() || user.sliderTwoTouched.get())) {

            view.setButtonEnabled(user.sliderOneTouched.get());
            view.setLoading(user.sliderTwoTouched.get());
        } else {
            view.setButtonEnabled(false);
            view.setLoading(false);
            interactor.onCancel();
            view().showContent();
        }
    }

    @Override
    public void onResume() {
        view().showDialog();
    }

    @Override
    public void onDestroy() {
        // A mandatory screen runs onPause again, which may report cancel; otherwise only the
        // keyboard is hidden.
        if (isMandatory) {
            onPause();
        } else {
            this.view.hideKeyboard();
        }
    }

}
