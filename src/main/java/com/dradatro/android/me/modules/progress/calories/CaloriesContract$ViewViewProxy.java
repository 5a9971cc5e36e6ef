/*
 * Implements CaloriesContract.View by turning each call into an action object handed to the
 * ViewProxy base through addAction. Each action's apply repeats the same call on a real view with
 * the int it stored. There is one action class for each of the three View methods, and every one
 * reports id 0 and is not sticky.
 */
package com.dradatro.android.me.modules.progress.calories;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class CaloriesContract$ViewViewProxy extends ViewProxy implements CaloriesContract.View {
    @Override
    public Object getView() {
        return (Object) this.asView();
    }

    /**
     * Returns the proxy itself, cast to the contract it already implements.
     */
    public CaloriesContract.View asView() {
        return (CaloriesContract.View) this;
    }

    @Override
    public void setCaloriesAverageSevenDaysTendencyIncreasing(int value) {
        this.addAction((ViewProxy.Action) (new CaloriesContract$ViewViewProxy.SetCaloriesSevenDaysIncreasingAction(value)));
    }

    @Override
    public void setCaloriesAverageSevenDaysTendencyDecreasing(int value) {
        this.addAction((ViewProxy.Action) (new CaloriesContract$ViewViewProxy.SetCaloriesSevenDaysDecreasingAction(value)));
    }

    @Override
    public void setCaloriesAverageYear(int value) {
        this.addAction((ViewProxy.Action)(new SetCaloriesYearAction(value)));
    }

    static class SetCaloriesYearAction implements ViewProxy.Action<CaloriesContract.View> {
        /**
         * The int is captured when the call is made, so apply later uses the value passed at that
         * moment.
         */
        private final int value;

        private SetCaloriesYearAction(int value) {
            this.value = value;
        }

        @Override
        public void apply(CaloriesContract.View view) {
            view.setCaloriesAverageYear(value);
        }

        /**
         * All three action classes return 0 here, so their ids do not tell them apart.
         */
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
     * Replays the decreasing seven-day style with the stored value.
     */
    static class SetCaloriesSevenDaysDecreasingAction implements ViewProxy.Action<CaloriesContract.View> {
        private final int value;

        private SetCaloriesSevenDaysDecreasingAction(int value) {
            this.value = value;
        }

        @Override
        public void apply(CaloriesContract.View view) {
            view.setCaloriesAverageSevenDaysTendencyDecreasing(this.value);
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
     * Replays the increasing seven-day style with the stored value.
     */
    static class SetCaloriesSevenDaysIncreasingAction implements ViewProxy.Action<CaloriesContract.View> {
        private final int value;

        private SetCaloriesSevenDaysIncreasingAction(int value) {
            this.value = value;
        }

        @Override
        public void apply(CaloriesContract.View view) {
            view.setCaloriesAverageSevenDaysTendencyIncreasing(this.value);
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
}
