/*
 * Records each EmailLoginContract.View call as an Action and passes it to the inherited addAction
 * rather than calling a real view. Each public View method creates one nested action that stores
 * its arguments, and applying that action to a view repeats the same call with the same arguments
 * in the same order. Some actions implement the raw Action and bridge through apply(Object) with a
 * cast, while others implement Action<EmailLoginContract.View> and override the typed apply
 * directly. Every action here returns false from isSticky and 0 from getId.
 */
package com.dradatro.android.login.email;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class EmailLoginContract$ViewViewProxy extends com.dradatro.android.mvp.view.proxy.ViewProxy implements EmailLoginContract.View {

    /**
     * Raw Action: apply(Object) casts its argument and forwards it to the typed apply.
     */
    static class HideSpinnerAction implements ViewProxy.Action {
        public void apply(EmailLoginContract.View view) {
            view.hideSpinner();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private HideSpinnerAction() {
        }
    }

    static class ClearFieldsAction implements ViewProxy.Action {
        public void apply(EmailLoginContract.View view) {
            view.clearFields();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private ClearFieldsAction() {
        }
    }

    static class FinishAction implements ViewProxy.Action {
        public void apply(EmailLoginContract.View view) {
            view.finish();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private FinishAction() {
        }
    }

    /**
     * Implements the generic Action<View>, so the typed apply is itself the override and no Object
     * bridge method is needed.
     */
    static class ResetAction implements ViewProxy.Action<EmailLoginContract.View> {
        @Override
        public void apply(EmailLoginContract.View view) {
            view.reset();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private ResetAction() {
        }
    }

    static class ShowPasswordErrorAction implements ViewProxy.Action {
        public void apply(EmailLoginContract.View view) {
            view.showPasswordError();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private ShowPasswordErrorAction() {
        }
    }

    static class ShowResAction implements ViewProxy.Action {
        /**
         * String resource id passed to showErrorRes unchanged.
         */
        private final int messageRes;

        public void apply(EmailLoginContract.View view) {
            view.showErrorRes(messageRes);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private ShowResAction(int messageRes) {
            this.messageRes = messageRes;
        }
    }

    /**
     * Generic Action<View>, like ResetAction, so it needs no cast bridge.
     */
    static class HideLoadingAction implements ViewProxy.Action<EmailLoginContract.View> {
        @Override
        public void apply(EmailLoginContract.View view) {
            view.hideLoading();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private HideLoadingAction() {
        }
    }

    /**
     * Repeats the View's isAttached call; the proxy's own isAttached method is what creates this
     * action.
     */
    static class ShowEmailErrorAction implements ViewProxy.Action {
        public void apply(EmailLoginContract.View view) {
            view.isAttached();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private ShowEmailErrorAction() {
        }
    }

    static class ShowTwoResAction implements ViewProxy.Action {
        /**
         * Declared before titleRes, but the constructor and apply both use the order (titleRes,
         * messageRes).
         */
        private final int messageRes;
        private final int titleRes;

        public void apply(EmailLoginContract.View view) {
            view.showTwoErrors(titleRes, messageRes);
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((EmailLoginContract.View) object);
        }

        private ShowTwoResAction(int titleRes, int messageRes) {
            // showTwoErrors(t, m) stores titleRes t and messageRes m, and apply later calls
            // showTwoErrors(t, m), so the order is preserved.
            this.titleRes = titleRes;
            this.messageRes = messageRes;
        }
    }

    /**
     * Its typed method is named showSignup rather than apply, so it is reached only through
     * apply(Object) after the cast.
     */
    static class ShowSignupAction implements ViewProxy.Action {
        public void showSignup(EmailLoginContract.View view) {
            view.showSignup();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            showSignup((EmailLoginContract.View) object);
        }

        private ShowSignupAction() {
        }
    }

    /**
     * Generic Action<View>; it repeats showLogin with no arguments.
     */
    static class ShowLoginAction implements ViewProxy.Action<EmailLoginContract.View> {
        @Override
        public void apply(EmailLoginContract.View view) {
            view.showLogin();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private ShowLoginAction() {
        }
    }

    static class ShowLoadingAction implements ViewProxy.Action<EmailLoginContract.View> {
        @Override
        public void apply(EmailLoginContract.View view) {
            view.showLoading();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }

        private ShowLoadingAction() {
        }
    }


    /**
     * Returns this proxy typed as EmailLoginContract.View.
     */
    public EmailLoginContract.View asView() {
        return this;
    }

    @Override
    public Object getView() {
        return asView();
    }

    @Override
    public void reset() {
        addAction(new ResetAction());
    }

    @Override
    public void showSignup() {
        addAction(new ShowSignupAction());
    }

    @Override
    public void isAttached() {
        addAction(new ShowEmailErrorAction());
    }

    @Override
    public void hideLoading() {
        addAction(new HideLoadingAction());
    }

    @Override
    public void showLoading() {
        addAction(new ShowLoadingAction());
    }

    @Override
    public void showPasswordError() {
        addAction(new ShowPasswordErrorAction());
    }

    @Override
    public void showTwoErrors(int titleRes, int messageRes) {
        addAction(new ShowTwoResAction(titleRes, messageRes));
    }

    @Override
    public void finish() {
        addAction(new FinishAction());
    }

    @Override
    public void showLogin() {
        addAction(new ShowLoginAction());
    }

    @Override
    public void hideSpinner() {
        addAction(new HideSpinnerAction());
    }

    @Override
    public void showErrorRes(int messageRes) {
        addAction(new ShowResAction(messageRes));
    }

    @Override
    public void clearFields() {
        addAction(new ClearFieldsAction());
    }
}
