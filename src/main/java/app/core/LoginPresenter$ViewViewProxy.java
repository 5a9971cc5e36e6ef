package app.core;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * The view proxy of LoginPresenter.View (the email form). This class name must stay exact, because
 * ViewProxy.create finds it by appending "ViewProxy" to the interface name. Each call becomes a
 * non-sticky action: applied at once to the attached form, or queued until one attaches.
 */
public class LoginPresenter$ViewViewProxy extends ViewProxy<LoginPresenter.View> implements LoginPresenter.View {

    @Override
    public LoginPresenter.View getView() {
        return this;
    }

    @Override
    public void hideErrors() {
        addAction(new Call(LoginPresenter.View::hideErrors));
    }

    @Override
    public void showEmailError() {
        addAction(new Call(LoginPresenter.View::showEmailError));
    }

    @Override
    public void showLoginForm() {
        addAction(new Call(LoginPresenter.View::showLoginForm));
    }

    @Override
    public void showForgotPasswordForm() {
        addAction(new Call(LoginPresenter.View::showForgotPasswordForm));
    }

    @Override
    public void requestEmailFocus() {
        addAction(new Call(LoginPresenter.View::requestEmailFocus));
    }

    @Override
    public void showErrorDialog(final int title, final int message) {
        addAction(new Call(view -> view.showErrorDialog(title, message)));
    }

    @Override
    public void showMessage(final int message) {
        addAction(new Call(view -> view.showMessage(message)));
    }

    @Override
    public void showProgress() {
        addAction(new Call(LoginPresenter.View::showProgress));
    }

    @Override
    public void hideProgress() {
        addAction(new Call(LoginPresenter.View::hideProgress));
    }

    @Override
    public void hideKeyboard() {
        addAction(new Call(LoginPresenter.View::hideKeyboard));
    }

    @Override
    public void showLoginSuccess() {
        addAction(new Call(LoginPresenter.View::showLoginSuccess));
    }

    @Override
    public void finishLogin() {
        addAction(new Call(LoginPresenter.View::finishLogin));
    }

    /**
     * One call on the view.
     */
    interface ViewCall {
        void on(LoginPresenter.View view);
    }

    /**
     * Id 0 replaces no queued action.
     */
    static class Call implements ViewProxy.Action<LoginPresenter.View> {
        private final ViewCall call;

        Call(ViewCall call) {
            this.call = call;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(LoginPresenter.View view) {
            call.on(view);
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }
}
