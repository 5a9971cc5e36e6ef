package com.dradatro.android.login.additionalinfo;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

/**
 * Stands in for View: every View call is wrapped in an Action and handed to addAction rather than
 * run on a real view. getView returns this proxy itself.
 */
public class UserAdditionalInfoContract$ViewViewProxy extends com.dradatro.android.mvp.view.proxy.ViewProxy implements UserAdditionalInfoContract.View {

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
            // Every action in this proxy returns id 0, so the id alone cannot tell actions apart.
            return 0;
        }

        /**
         * The raw Action type only offers apply(Object), so this overload casts and delegates; an
         * object that is not a View throws ClassCastException.
         */
        @Override
        public void apply(Object object) {
            apply((UserAdditionalInfoContract.View) object);
        }

        /**
         * Private, yet the outer class can still construct it, since Java grants nested-class
         * access within the enclosing type.
         */
        private HideKeyboardAction() {
        }
    }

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
         * Final and set at call time, so a later setLoading call does not change an action already
         * queued.
         */
        private final boolean enabled;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setLoading(enabled);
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

        private SetLoadingAction(boolean z) {
            this.enabled = z;
        }
    }

    /**
     * goal is the first animateOut argument and animate the second; they reach the view in that
     * order.
     */
    static class AnimateOutAction implements ViewProxy.Action {
        private final boolean animate;
        private final float goal;

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateOut(goal, animate);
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

        private AnimateOutAction(float f, boolean z) {
            this.goal = f;
            this.animate = z;
        }
    }

    /**
     * height is the first setProgress argument and animate the second, passed on in that order.
     */
    static class SetProgressAction implements ViewProxy.Action {
        private final boolean animate;
        private final float height;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setProgress(height, animate);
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

        private SetProgressAction(float f, boolean z) {
            this.height = f;
            this.animate = z;
        }
    }

    static class SetButtonEnabledAction implements ViewProxy.Action {
        /**
         * The field metric carries setButtonEnabled's argument unchanged.
         */
        private final boolean metric;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setButtonEnabled(metric);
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

        private SetButtonEnabledAction(boolean z) {
            this.metric = z;
        }
    }

    /**
     * The field age holds the first animateIn argument.
     */
    static class AnimateInAction implements ViewProxy.Action {
        private final float age;
        private final boolean animate;

        public void apply(UserAdditionalInfoContract.View view) {
            view.animateIn(age, animate);
        }

        /**
         * Sticky, as is SetSliderAction; every other action in this class returns false here.
         */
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

        private AnimateInAction(float f, boolean z) {
            this.age = f;
            this.animate = z;
        }
    }

    static class ShowErrorAction implements ViewProxy.Action {
        /**
         * The showError message string is stored as given, null included.
         */
        private final String name;

        public void apply(UserAdditionalInfoContract.View view) {
            view.showError(name);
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

        private ShowErrorAction(String str) {
            this.name = str;
        }
    }

    static class SetSliderAction implements ViewProxy.Action {
        private final boolean animate;
        private final float weight;

        public void apply(UserAdditionalInfoContract.View view) {
            view.setSlider(weight, animate);
        }

        /**
         * Sticky, one of only two in this class along with AnimateInAction.
         */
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

        private SetSliderAction(float f, boolean z) {
            this.weight = f;
            this.animate = z;
        }
    }


    /**
     * Returns this proxy typed as View; getView relies on it.
     */
    public UserAdditionalInfoContract.View isAttached() {
        return this;
    }

    @Override
    public Object getView() {
        return isAttached();
    }

    /**
     * Each View method only queues a new action and touches no view directly; the arguments are
     * fixed when the action is built.
     */
    @Override
    public void animateIn(float age, boolean animate) {
        addAction(new AnimateInAction(age, animate));
    }

    @Override
    public void showContent() {
        addAction(new ShowContentAction());
    }

    @Override
    public void setSlider(float weight, boolean animate) {
        addAction(new SetSliderAction(weight, animate));
    }

    @Override
    public void setProgress(float height, boolean animate) {
        addAction(new SetProgressAction(height, animate));
    }

    @Override
    public void animateOut(float goal, boolean animate) {
        addAction(new AnimateOutAction(goal, animate));
    }

    @Override
    public void showDialog() {
        addAction(new ShowDialogAction());
    }

    @Override
    public void showError(String name) {
        addAction(new ShowErrorAction(name));
    }

    @Override
    public void setButtonEnabled(boolean metric) {
        addAction(new SetButtonEnabledAction(metric));
    }

    @Override
    public void setLoading(boolean enabled) {
        addAction(new SetLoadingAction(enabled));
    }

    @Override
    public void hideKeyboard() {
        addAction(new HideKeyboardAction());
    }
}
