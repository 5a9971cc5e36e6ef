/*
 * Records every call made on the password-reset View as a command object instead of running it at
 * once: each View method builds one of the nested command classes with the call's arguments and
 * passes it to the inherited addAction. When ViewProxy later calls apply with a target, the
 * command casts that target to PhonePasswordResetContract.View and repeats the original call on
 * it. Each command also reports an id of 0, 1 or 2 and a sticky flag, which ViewProxy reads; in
 * this proxy every id-0 command is non-sticky and every id-1 or id-2 command is sticky. getView
 * and getViewObject both hand back the proxy itself.
 */
package com.dradatro.android.login.passwordlogin.phone.passwordreset;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Each View method wraps its arguments in a command and hands it to addAction, so calls reach the
 * real view only through ViewProxy and never directly.
 */
public class PhonePasswordResetContract$ViewViewProxy extends ViewProxy implements PhonePasswordResetContract.View {
    @Override
    public void showError(String message) {
        // The message is captured now, and a later apply passes this same reference to showError,
        // so the real view sees the string from this call.
        addAction(new ShowErrorCommand(message));
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        // The boolean is copied into its own command, so calling this twice with different values
        // produces two commands, each holding its own value, rather than one shared state.
        addAction(new SetButtonEnabledCommand(enabled));
    }

    @Override
    public void clearInputs() {
        addAction(new ClearInputsCommand());
    }

    @Override
    public void showCodeEntry() {
        addAction(new ShowCodeEntryCommand());
    }

    @Override
    public void showCodeSent() {
        addAction(new ShowCodeSentCommand());
    }

    @Override
    public void showPasswordEntry() {
        addAction(new ShowPasswordEntryCommand());
    }

    @Override
    public void setProgressVisible(boolean visible) {
        addAction(new SetProgressVisibleCommand(visible));
    }

    @Override
    public void showLoginScreen() {
        addAction(new ShowLoginScreenCommand());
    }

    @Override
    public void showProgress() {
        addAction(new ShowProgressCommand());
    }

    @Override
    public void showResult(boolean success, String title, String content) {
        // All three arguments are stored in a single ShowResultCommand, so they reach showResult
        // together and in the same order: success, title, content.
        addAction(new ShowResultCommand(success, title, content));
    }

    @Override
    public void hideProgress() {
        addAction(new HideProgressCommand());
    }

    /**
     * The only command in this proxy with id 2; it is sticky.
     */
    static class ShowErrorCommand implements ViewProxy.Action {
        private final String errorMessage;

        @Override
        public void apply(Object target) {
            // The cast throws ClassCastException if ViewProxy hands over a target that does not
            // implement PhonePasswordResetContract.View.
            applyTo((PhonePasswordResetContract.View) target);
        }

        /**
         * Private, yet showError can still call it because Java lets the enclosing top-level class
         * reach private members of its nested classes; code outside this class cannot build the
         * command.
         */
        private ShowErrorCommand(String errorMessage) {
            this.errorMessage = errorMessage;
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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

    /**
     * Shares id 0 and the non-sticky flag with ShowResultCommand and HideProgressCommand.
     */
    static class SetButtonEnabledCommand implements ViewProxy.Action {
        private final boolean enabled;

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private SetButtonEnabledCommand(boolean enabled) {
            this.enabled = enabled;
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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
     * Id 1 and sticky, as are the six other commands ShowCodeEntry, ShowCodeSent,
     * ShowPasswordEntry, SetProgressVisible, ShowLoginScreen and ShowProgress.
     */
    static class ClearInputsCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ClearInputsCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
            viewMethods.clearInputs();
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

    static class ShowCodeEntryCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowCodeEntryCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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

    static class ShowCodeSentCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowCodeSentCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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

    static class ShowPasswordEntryCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowPasswordEntryCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
            viewMethods.showPasswordEntry();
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
     * Unlike ShowProgressCommand and HideProgressCommand, this one carries the on/off state as a
     * field, so one class covers both directions; it reports id 1 and sticky, while
     * HideProgressCommand reports id 0 and non-sticky.
     */
    static class SetProgressVisibleCommand implements ViewProxy.Action {
        private final boolean visible;

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private SetProgressVisibleCommand(boolean visible) {
            this.visible = visible;
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
            viewMethods.setProgressVisible(visible);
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

    static class ShowLoginScreenCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowLoginScreenCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
            viewMethods.showLoginScreen();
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

    static class ShowProgressCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowProgressCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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

    /**
     * The fields are declared in a different order from the constructor parameters; the
     * constructor assigns them by name, so the order passed on to showResult stays success, title,
     * content.
     */
    static class ShowResultCommand implements ViewProxy.Action {
        private final String content;
        private final boolean success;
        private final String title;

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private ShowResultCommand(boolean success, String title, String content) {
            this.success = success;
            this.title = title;
            this.content = content;
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
            viewMethods.showResult(success, title, content);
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
     * Id 0 and non-sticky, whereas the matching ShowProgressCommand is id 1 and sticky, so the
     * show and hide halves report different values to ViewProxy.
     */
    static class HideProgressCommand implements ViewProxy.Action {

        @Override
        public void apply(Object target) {
            applyTo((PhonePasswordResetContract.View) target);
        }

        private HideProgressCommand() {
        }

        public void applyTo(PhonePasswordResetContract.View viewMethods) {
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

    /**
     * Delegates to getView, so it returns the proxy itself, not any view the commands are applied
     * to.
     */
    public Object getViewObject() {
        return getView();
    }

    /**
     * Returning this is valid because the proxy implements PhonePasswordResetContract.View;
     * callers get an object whose View calls become commands.
     */
    public PhonePasswordResetContract.View getView() {
        return this;
    }
}
