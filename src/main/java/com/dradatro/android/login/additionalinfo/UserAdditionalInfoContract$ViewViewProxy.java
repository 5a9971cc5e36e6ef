/*
 * Records each UserAdditionalInfoContract.View call as a small Action object and passes it to the
 * inherited addAction instead of acting on a real view. Every public View method builds one nested
 * action that holds its arguments. When apply(Object) is later called on that action with a view,
 * it casts the object to View and repeats the original call with the same arguments in the same
 * order. The actions differ only in the call they repeat, the arguments they store and isSticky:
 * the animateIn and setSlider actions return true, and all the others return false.
 */
package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class UserAdditionalInfoContract$ViewViewProxy extends com.dradatro.android.mvp.view.proxy.ViewProxy implements UserAdditionalInfoContract.View {

    /**
     * Stores no arguments; each hideKeyboard call on the proxy creates a new instance of this
     * action.
     */
    static class HideKeyboardAction implements ViewProxy.Action {
        public void apply(UserAdditionalInfoContract.View view) {
            view.hideKeyboard();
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
            apply((UserAdditionalInfoContract.View) object);
        }

        /**
         * Private, so only code inside this proxy class can create the action.
         */
        private HideKeyboardAction() {
        }
    }

    /**
     * Stateless like HideKeyboardAction; each showDialog call passes a new instance to addAction.
     */
    static class ShowDialogAction implements ViewProxy.Action {
        public void apply(UserAdditionalInfoContract.View view) {
            view.showDialog();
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
            apply((UserAdditionalInfoContract.View) object);
        }

        private ShowDialogAction() {
        }
    }

    /**
     * Stateless; it repeats showContent with no arguments.
     */
    static class ShowContentAction implements ViewProxy.Action {
        public void apply(UserAdditionalInfoContract.View view) {
            view.showContent();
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
            apply((UserAdditionalInfoContract.View) object);
        }

        private ShowContentAction() {
        }
    }

    static class SetLoadingAction implements ViewProxy.Action {
        /**
         * Final and set once in the constructor, so the view later receives the flag as it was
         * passed to setLoading, even if later calls pass other values.
         */
        private final boolean isLoading;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setLoading(isLoading);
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
            apply((UserAdditionalInfoContract.View) object);
        }

        private SetLoadingAction(boolean isLoading) {
            this.isLoading = isLoading;
        }
    }

    /**
     * value is the first animateOut argument and isEndValue the second; they reach the view in that
     * order.
     */
    static class AnimateOutAction implements ViewProxy.Action {
        private final boolean isEndValue;
        private final float value;

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateOut(value, isEndValue);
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
            apply((UserAdditionalInfoContract.View) object);
        }

        /**
         * Parameters follow animateOut's order: animateOut(0.5f, true) stores value 0.5 and
         * isEndValue true, and apply later calls animateOut(0.5f, true).
         */
        private AnimateOutAction(float value, boolean isEndValue) {
            this.value = value;
            this.isEndValue = isEndValue;
        }
    }

    /**
     * value is the first setProgress argument and setValue the second, passed on in that order.
     */
    static class SetProgressAction implements ViewProxy.Action {
        private final boolean setValue;
        private final float value;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setProgress(value, setValue);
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
            apply((UserAdditionalInfoContract.View) object);
        }

        /**
         * setProgress(0.3f, false) stores value 0.3 and setValue false, and apply later calls
         * setProgress(0.3f, false).
         */
        private SetProgressAction(float value, boolean setValue) {
            this.value = value;
            this.setValue = setValue;
        }
    }

    /**
     * Repeats setButtonEnabled with the single flag it stores.
     */
    static class SetButtonEnabledAction implements ViewProxy.Action {
        /**
         * The field enabled carries setButtonEnabled's argument unchanged.
         */
        private final boolean enabled;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setButtonEnabled(enabled);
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
            apply((UserAdditionalInfoContract.View) object);
        }

        private SetButtonEnabledAction(boolean enabled) {
            this.enabled = enabled;
        }
    }

    /**
     * The field value holds the first animateIn argument.
     */
    static class AnimateInAction implements ViewProxy.Action {
        private final float value;
        /**
         * Second animateIn argument, passed on unchanged after value.
         */
        private final boolean isStartValue;

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateIn(value, isStartValue);
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((UserAdditionalInfoContract.View) object);
        }

        private AnimateInAction(float value, boolean isStartValue) {
            this.value = value;
            this.isStartValue = isStartValue;
        }
    }

    static class ShowErrorAction implements ViewProxy.Action {
        /**
         * Stored as given with no null or empty check, so the view receives exactly the string
         * passed to showError.
         */
        private final String message;

        public void apply(UserAdditionalInfoContract.View view) {
            view.showError(message);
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
            apply((UserAdditionalInfoContract.View) object);
        }

        private ShowErrorAction(String message) {
            this.message = message;
        }
    }

    /**
     * Same shape as SetProgressAction but sticky; setValue is declared before value, yet both the
     * constructor and apply use the order (value, setValue).
     */
    static class SetSliderAction implements ViewProxy.Action {
        private final boolean setValue;
        private final float value;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setSlider(value, setValue);
        }

        @Override
        public boolean isSticky() {
            return true;
        }

        @Override
        public int getId() {
            return 0;
        }

        @Override
        public void apply(Object object) {
            apply((UserAdditionalInfoContract.View) object);
        }

        private SetSliderAction(float value, boolean setValue) {
            this.value = value;
            this.setValue = setValue;
        }
    }


    /**
     * Returns this proxy typed as the View, so the proxy itself stands in wherever a View is
     * expected.
     */
    public UserAdditionalInfoContract.View isAttached() {
        return this;
    }

    @Override
    public Object getView() {
        return isAttached();
    }

    @Override
    public void animateIn(float value, boolean isStartValue) {
        addAction(new AnimateInAction(value, isStartValue));
    }

    @Override
    public void showContent() {
        addAction(new ShowContentAction());
    }

    @Override
    public void setSlider(float value, boolean setValue) {
        addAction(new SetSliderAction(value, setValue));
    }

    @Override
    public void setProgress(float value, boolean setValue) {
        addAction(new SetProgressAction(value, setValue));
    }

    @Override
    public void animateOut(float value, boolean isEndValue) {
        addAction(new AnimateOutAction(value, isEndValue));
    }

    @Override
    public void showDialog() {
        addAction(new ShowDialogAction());
    }

    @Override
    public void showError(String message) {
        addAction(new ShowErrorAction(message));
    }

    @Override
    public void setButtonEnabled(boolean enabled) {
        addAction(new SetButtonEnabledAction(enabled));
    }

    @Override
    public void setLoading(boolean isLoading) {
        addAction(new SetLoadingAction(isLoading));
    }

    @Override
    public void hideKeyboard() {
        addAction(new HideKeyboardAction());
    }
}
