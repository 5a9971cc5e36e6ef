/*
 * Stands in for the password-login View: each View method wraps its call and arguments in a small
 * Action object and hands it to the inherited dispatch instead of touching a real view. Each
 * Action's perform makes the matching call on whatever View it is given, getType returns an
 * integer code from 0 to 3, and isPersistent returns a flag. Throughout, type 0 goes with
 * non-persistent actions and types 1, 2 and 3 with persistent ones. Actions that take arguments
 * capture them at construction, so perform repeats the original call exactly.
 */
package com.dradatro.android.login.passwordlogin;

import com.dradatro.android.login.passwordlogin.PasswordLoginContract.View;
import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Implements View itself, so a presenter can hold this proxy as its View; each of the twenty
 * methods declared in View is overridden below by a one-line dispatch.
 */
public class PasswordLoginContract$ViewViewProxy extends ViewProxy<View> implements View {
    /**
     * Holds both strings until perform runs; type 0 and not persistent, like the other
     * value-carrying actions SetEmail and SetLoginEnabled.
     */
    static class FillCredentialsAction implements Action<View> {
        private final String email;
        private final String password;

        private FillCredentialsAction(String email, String password) {
            this.email = email;
            this.password = password;
        }

        @Override
        public void perform(View view) {
            view.fillCredentials(this.email, this.password);
        }

        /**
         * getType and isPersistent are the only metadata an action offers besides perform, so
         * changing either changes what dispatch receives for this call.
         */
        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Type 3 and persistent, a pair shared by eight actions: finishing the screen, showing and
     * hiding loading, the forgot-password, password error, hint and reset displays, and the terms
     * dialog.
     */
    static class FinishScreenAction implements Action<View> {
        private FinishScreenAction() {
        }

        @Override
        public void perform(View view) {
            view.finishScreen();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * Same type and persistence as ShowLoadingAction, so the two differ only in the call perform
     * makes.
     */
    static class HideLoadingAction implements Action<View> {
        private HideLoadingAction() {
        }

        @Override
        public void perform(View view) {
            view.hideLoading();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * Type 0 and non-persistent, unlike NavigateToSignUpAction, which is type 1 and persistent.
     */
    static class NavigateBackAction implements Action<View> {
        private NavigateBackAction() {
        }

        @Override
        public void perform(View view) {
            view.navigateBack();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Type 1 is used by just two actions, this one and ShowLoginSuccessAction, and both are
     * persistent.
     */
    static class NavigateToSignUpAction implements Action<View> {
        private NavigateToSignUpAction() {
        }

        @Override
        public void perform(View view) {
            view.navigateToSignUp();
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * The email is captured when the proxy method is called, and perform passes that value even if
     * setEmail is called again with another email before it runs.
     */
    static class SetEmailAction implements Action<View> {
        private final String email;

        private SetEmailAction(String email) {
            this.email = email;
        }

        @Override
        public void perform(View view) {
            view.setEmail(this.email);
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Stores the primitive flag, so a later setLoginEnabled call creates a separate action instead
     * of changing this one.
     */
    static class SetLoginEnabledAction implements Action<View> {
        private final boolean enabled;

        private SetLoginEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }

        @Override
        public void perform(View view) {
            view.setLoginEnabled(this.enabled);
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    static class ShowForgotPasswordAction implements Action<View> {
        private ShowForgotPasswordAction() {
        }

        @Override
        public void perform(View view) {
            view.showForgotPassword();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * Four error notices, ShowGenericError, ShowInvalidCredentials, ShowNoInternet and
     * ShowUserNotFound, are type 0 and non-persistent, whereas ShowServerError is type 2 and
     * persistent.
     */
    static class ShowGenericErrorAction implements Action<View> {
        private ShowGenericErrorAction() {
        }

        @Override
        public void perform(View view) {
            view.showGenericError();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    static class ShowInvalidCredentialsAction implements Action<View> {
        private ShowInvalidCredentialsAction() {
        }

        @Override
        public void perform(View view) {
            view.showInvalidCredentials();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    static class ShowLoadingAction implements Action<View> {
        private ShowLoadingAction() {
        }

        @Override
        public void perform(View view) {
            view.showLoading();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowLoginSuccessAction implements Action<View> {
        private ShowLoginSuccessAction() {
        }

        @Override
        public void perform(View view) {
            view.showLoginSuccess();
        }

        @Override
        public int getType() {
            return 1;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowNoInternetAction implements Action<View> {
        private ShowNoInternetAction() {
        }

        @Override
        public void perform(View view) {
            view.showNoInternet();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Unlike the type 0 error notices, the password error is type 3 and persistent, grouped with
     * the other password displays.
     */
    static class ShowPasswordErrorAction implements Action<View> {
        private ShowPasswordErrorAction() {
        }

        @Override
        public void perform(View view) {
            view.showPasswordError();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowPasswordHintAction implements Action<View> {
        private ShowPasswordHintAction() {
        }

        @Override
        public void perform(View view) {
            view.showPasswordHint();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowPasswordResetAction implements Action<View> {
        private ShowPasswordResetAction() {
        }

        @Override
        public void perform(View view) {
            view.showPasswordReset();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * Type 2 belongs only to ShowRetryAction and ShowServerErrorAction.
     */
    static class ShowRetryAction implements Action<View> {
        private ShowRetryAction() {
        }

        @Override
        public void perform(View view) {
            view.showRetry();
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowServerErrorAction implements Action<View> {
        private ShowServerErrorAction() {
        }

        @Override
        public void perform(View view) {
            view.showServerError();
        }

        @Override
        public int getType() {
            return 2;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    static class ShowTermsDialogAction implements Action<View> {
        private ShowTermsDialogAction() {
        }

        @Override
        public void perform(View view) {
            view.showTermsDialog();
        }

        @Override
        public int getType() {
            return 3;
        }

        @Override
        public boolean isPersistent() {
            return true;
        }
    }

    /**
     * Type 0 and non-persistent, the same as the other user-facing error notices.
     */
    static class ShowUserNotFoundAction implements Action<View> {
        private ShowUserNotFoundAction() {
        }

        @Override
        public void perform(View view) {
            view.showUserNotFound();
        }

        @Override
        public int getType() {
            return 0;
        }

        @Override
        public boolean isPersistent() {
            return false;
        }
    }

    /**
     * Each override builds a fresh action per call, so two identical calls hand two distinct
     * objects to dispatch.
     */
    @Override
    public void showLoginSuccess() {
        dispatch(new ShowLoginSuccessAction());
    }

    @Override
    public void navigateToSignUp() {
        dispatch(new NavigateToSignUpAction());
    }

    @Override
    public void showPasswordReset() {
        dispatch(new ShowPasswordResetAction());
    }

    @Override
    public void showPasswordError() {
        dispatch(new ShowPasswordErrorAction());
    }

    @Override
    public void showLoading() {
        dispatch(new ShowLoadingAction());
    }

    @Override
    public void hideLoading() {
        dispatch(new HideLoadingAction());
    }

    @Override
    public void showServerError() {
        dispatch(new ShowServerErrorAction());
    }

    @Override
    public void showPasswordHint() {
        dispatch(new ShowPasswordHintAction());
    }

    @Override
    public void showRetry() {
        dispatch(new ShowRetryAction());
    }

    /**
     * The email reference goes into the action unchanged, null included; nothing is checked here.
     */
    @Override
    public void setEmail(String email) {
        dispatch(new SetEmailAction(email));
    }

    @Override
    public void finishScreen() {
        dispatch(new FinishScreenAction());
    }

    @Override
    public void showTermsDialog() {
        dispatch(new ShowTermsDialogAction());
    }

    @Override
    public void showForgotPassword() {
        dispatch(new ShowForgotPasswordAction());
    }

    /**
     * The boolean is boxed into no shared state; each call yields its own SetLoginEnabledAction
     * carrying that value.
     */
    @Override
    public void setLoginEnabled(boolean enabled) {
        dispatch(new SetLoginEnabledAction(enabled));
    }

    @Override
    public void navigateBack() {
        dispatch(new NavigateBackAction());
    }

    @Override
    public void showNoInternet() {
        dispatch(new ShowNoInternetAction());
    }

    @Override
    public void showInvalidCredentials() {
        dispatch(new ShowInvalidCredentialsAction());
    }

    @Override
    public void showGenericError() {
        dispatch(new ShowGenericErrorAction());
    }

    @Override
    public void showUserNotFound() {
        dispatch(new ShowUserNotFoundAction());
    }

    /**
     * Email and password enter the action in the View signature's order, and perform forwards them
     * in that same order.
     */
    @Override
    public void fillCredentials(String email, String password) {
        dispatch(new FillCredentialsAction(email, password));
    }

    /**
     * Returns the proxy rather than any underlying view, so whoever calls asView still goes
     * through dispatch.
     */
    @Override
    public View asView() {
        return this;
    }
}
