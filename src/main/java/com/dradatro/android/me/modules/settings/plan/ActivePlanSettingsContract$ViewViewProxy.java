package com.dradatro.android.me.modules.settings.plan;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.ActivePlanSettingsData;

/**
 * Each View call is wrapped in a command object and passed to ॱ instead of reaching a fragment
 * directly.
 */
public class ActivePlanSettingsContract$ViewViewProxy extends ViewProxy implements ActivePlanSettingsContract.View {

    public ActivePlanSettingsContract.View asView() {
        return this;
    }

    @Override
    public void showActivePlan(ActivePlanSettingsData activePlanSettingsData) {
        ॱ(new ActivePlanSettingsContract$ViewViewProxy.ShowActivePlanCommand(activePlanSettingsData));
    }

    @Override
    public void isAttached() {
        // isAttached is wrapped as ShowNoPlanCommand, and that command calls isAttached on its
        // target, so both names stand for the same call.
        ॱ(new ActivePlanSettingsContract$ViewViewProxy.ShowNoPlanCommand());
    }

    @Override
    public Object h_() {
        return asView();
    }

    static class ShowActivePlanCommand implements ViewProxy.iF {

        private final ActivePlanSettingsData activePlanSettingsData;

        private ShowActivePlanCommand(ActivePlanSettingsData activePlanSettingsData) {
            // Keeps the reference as passed, so changes to that object before the command is
            // applied are visible to the view.
            this.activePlanSettingsData = activePlanSettingsData;
        }

        public void applyTo(ActivePlanSettingsContract.View target) {
            target.showActivePlan(activePlanSettingsData);
        }

        @Override
        public void ˎ(Object object) {
            // Casts the untyped argument to View; an object that does not implement it throws
            // ClassCastException here.
            this.applyTo(((ActivePlanSettingsContract.View) object));
        }

        @Override
        public boolean ˏ() {
            return false;
        }

        @Override
        public int ˊ() {
            return 0;
        }
    }

    static class ShowNoPlanCommand implements ViewProxy.iF {

        private ShowNoPlanCommand() {
        }

        public void applyTo(ActivePlanSettingsContract.View target) {
            target.isAttached();
        }

        @Override
        public void ˎ(Object object) {
            this.applyTo(((ActivePlanSettingsContract.View) object));
        }

        @Override
        public boolean ˏ() {
            return false;
        }

        @Override
        public int ˊ() {
            return 0;
        }
    }
}
