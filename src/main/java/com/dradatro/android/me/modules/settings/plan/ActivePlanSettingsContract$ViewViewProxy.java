/*
 * Stands in for the plan settings View so callers can invoke it without holding a fragment:
 * showActivePlan and isAttached each build a command that repeats the same call on whatever target
 * it is later applied to. getView returns this proxy, not a real view.
 */
package com.dradatro.android.me.modules.settings.plan;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.ActivePlanSettingsData;

/**
 * Each View call is wrapped in a command object and passed to addAction instead of reaching a fragment
 * directly.
 */
public class ActivePlanSettingsContract$ViewViewProxy extends ViewProxy implements ActivePlanSettingsContract.View {

    public ActivePlanSettingsContract.View asView() {
        return this;
    }

    @Override
    public void showActivePlan(ActivePlanSettingsData activePlanSettingsData) {
        addAction(new ActivePlanSettingsContract$ViewViewProxy.ShowActivePlanCommand(activePlanSettingsData));
    }

    @Override
    public void isAttached() {
        // isAttached is carried by ShowNoPlanCommand, whose apply calls isAttached on the target,
        // so the command name and the method name differ but match one to one.
        addAction(new ActivePlanSettingsContract$ViewViewProxy.ShowNoPlanCommand());
    }

    @Override
    public Object getView() {
        return asView();
    }

    static class ShowActivePlanCommand implements ViewProxy.Action<ActivePlanSettingsContract.View> {

        /**
         * Held so the data given to showActivePlan reaches the target unchanged when apply runs
         * later.
         */
        private final ActivePlanSettingsData activePlanSettingsData;

        private ShowActivePlanCommand(ActivePlanSettingsData activePlanSettingsData) {
            this.activePlanSettingsData = activePlanSettingsData;
        }

        @Override
        public void apply(ActivePlanSettingsContract.View target) {
            target.showActivePlan(activePlanSettingsData);
        }

        /**
         * Both command classes return the same values here (false and 0), so they differ only in
         * the call their apply makes.
         */
        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }

    static class ShowNoPlanCommand implements ViewProxy.Action<ActivePlanSettingsContract.View> {

        private ShowNoPlanCommand() {
        }

        @Override
        public void apply(ActivePlanSettingsContract.View target) {
            target.isAttached();
        }

        @Override
        public boolean isSticky() {
            return false;
        }

        @Override
        public int getId() {
            return 0;
        }
    }
}
