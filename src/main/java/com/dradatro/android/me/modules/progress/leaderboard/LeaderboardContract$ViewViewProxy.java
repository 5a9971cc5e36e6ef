/*
 * Stands in for LeaderboardContract.View: setUsername and setMonthlySteps each wrap their string
 * in an Action and pass it to the ViewProxy through addAction. Given a real View, each Action's
 * apply calls the matching setter with that string. asView and getView both return the proxy
 * itself.
 */
package com.dradatro.android.me.modules.progress.leaderboard;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class LeaderboardContract$ViewViewProxy extends ViewProxy implements LeaderboardContract.View {

    public LeaderboardContract.View asView() {
        return this;
    }

    @Override
    public void setUsername(String username) {
        addAction(new SetUsernameAction(username));
    }

    @Override
    public void setMonthlySteps(String monthlySteps) {
        addAction(new SetMonthlyStepsAction(monthlySteps));
    }

    /**
     * Both actions implement the raw Action type, so apply receives Object and casts it to
     * LeaderboardContract.View; any other argument throws ClassCastException.
     */
    static class SetUsernameAction implements ViewProxy.Action {
        private SetUsernameAction(String username) {
            this.username = username;
        }

        @Override
        public void apply(Object arg) {
            applyUsername((LeaderboardContract.View) arg);
        }

        private final String username;
        @Override
        public int getId() { return 0; }
        @Override
        public boolean isSticky() {
            return false;
        }
        /**
         * The held string is passed on unchanged, including when it is null.
         */
        public void applyUsername(LeaderboardContract.View view) {
            view.setUsername(this.username);
        }
    }

    static class SetMonthlyStepsAction implements ViewProxy.Action {
        private SetMonthlyStepsAction(String monthlySteps) {
            this.monthlySteps = monthlySteps;
        }
        @Override
        public void apply(Object arg) {
            applyMonthlySteps((LeaderboardContract.View) arg);
        }

        private final String monthlySteps;
        @Override
        public int getId() { return 0; }
        @Override
        public boolean isSticky() {
            return false;
        }
        public void applyMonthlySteps(LeaderboardContract.View view) {
            view.setMonthlySteps(this.monthlySteps);
        }
    }

    @Override
    public Object getView() {
        return asView();
    }
}
