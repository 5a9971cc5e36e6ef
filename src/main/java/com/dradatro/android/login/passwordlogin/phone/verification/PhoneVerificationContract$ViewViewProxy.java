/*
 * Turns each call on the phone-verification View into a command object: every View method builds a
 * nested command holding its arguments and gives it to the inherited addAction. When ViewProxy
 * calls apply with a target, the command casts that target to PhoneVerificationContract.View and
 * repeats the original call. Commands report an id of 0, 1 or 2 and a sticky flag; in this proxy
 * id 0 always comes with non-sticky, and ids 1 and 2 with sticky. getView and getViewObject return
 * the proxy itself.
 */
package com.dradatro.android.login.passwordlogin.phone.verification;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Every View method forwards its call as a command through addAction, so the wrapped view is
 * reached only via ViewProxy.
 */
public class PhoneVerificationContract$ViewViewProxy extends ViewProxy implements PhoneVerificationContract.View {
    @Override
    public void setButtonEnabled(boolean enabled) {
        // The flag is stored in the command when this is called, so a later apply enables or
        // disables using this call's value.
        addAction(new SetButtonEnabledCommand(enabled));
    }

    @Override
    public void showCodeSent() {
        addAction(new ShowCodeSentCommand());
    }

    @Override
    public void showInvalidCode() {
        // Takes no arguments, so every call yields an equivalent command; only its id 1 and sticky
        // flag set it apart for ViewProxy.
        addAction(new ShowInvalidCodeCommand());
    }

    @Override
    public void showResendOption() {
        addAction(new ShowResendOptionCommand());
    }

    @Override
    public void showProgress() {
        addAction(new ShowProgressCommand());
    }

    @Override
    public void showError(String errorMessage) {
        // The message reference is kept in the command and passed unchanged to showError on apply.
        addAction(new ShowErrorCommand(errorMessage));
    }

    @Override
    public void showCodeEntry() {
        addAction(new ShowCodeEntryCommand());
    }

    @Override
    public void hideProgress() {
        addAction(new HideProgressCommand());
    }

    @Override
    public void hideKeyboard() {
        addAction(new HideKeyboardCommand());
    }

    @Override
    public void showVerified() {
        addAction(new ShowVerifiedCommand());
    }

    /**
     * Id 1 and sticky, the same pair as the ShowCodeEntry, ShowProgress, ShowResendOption,
     * ShowInvalidCode and ShowCodeSent commands.
     */
    static class ShowVerifiedCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowVerifiedCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showVerified();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    /**
     * Id 0 and non-sticky, shared only with HideProgressCommand and SetButtonEnabledCommand.
     */
    static class HideKeyboardCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            // The cast throws ClassCastException if the target is not a
            // PhoneVerificationContract.View.
            applyTo((PhoneVerificationContract.View) target);
        }

        private HideKeyboardCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.hideKeyboard();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Its id 0 and non-sticky flag differ from ShowProgressCommand's id 1 and sticky flag, so the
     * show and hide halves report different values to ViewProxy.
     */
    static class HideProgressCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private HideProgressCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.hideProgress();
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    static class ShowCodeEntryCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowCodeEntryCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showCodeEntry();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    /**
     * The only command here with id 2; it is sticky.
     */
    static class ShowErrorCommand implements ViewProxy.Action {
        private final String errorMessage;

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        /**
         * Private, but showError can reach it because private members of a nested class are
         * accessible within the enclosing top-level class.
         */
        private ShowErrorCommand(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showError(errorMessage);
        }

        @Override
        public int getId() {
            return 2;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    static class ShowProgressCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowProgressCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showProgress();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    static class ShowResendOptionCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowResendOptionCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showResendOption();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    static class ShowInvalidCodeCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowInvalidCodeCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showInvalidCode();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    static class ShowCodeSentCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private ShowCodeSentCommand() {
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.showCodeSent();
        }

        @Override
        public int getId() {
            return 1;
        }

        @Override
        public boolean isSticky() {
            return true;
        }
    }

    static class SetButtonEnabledCommand implements ViewProxy.Action {
        private final boolean enabled;

        @Override
        public void apply(Object target) {
            applyTo((PhoneVerificationContract.View) target);
        }

        private SetButtonEnabledCommand(boolean enabled) {
            this.enabled = enabled;
        }

        public void applyTo(PhoneVerificationContract.View viewMethods) {
            viewMethods.setButtonEnabled(enabled);
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public boolean isSticky() {
            return false;
        }
    }

    /**
     * Delegates to getView, so it too yields this proxy rather than a view the commands are
     * applied to.
     */
    public Object getViewObject() {
        return getView();
    }

    /**
     * Returns this, which is valid because the proxy itself implements
     * PhoneVerificationContract.View.
     */
    public PhoneVerificationContract.View getView() {
        return this;
    }
}
