/*
 * Stands in for DistanceContract.View: each setter call becomes an Action object carrying its
 * string, which is handed to the ViewProxy through addAction. When an Action is applied to a real
 * View, it passes that string to the matching setter. asView and getView both return the proxy
 * itself.
 */
package com.dradatro.android.me.modules.progress.distance;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class DistanceContract$ViewViewProxy extends ViewProxy implements DistanceContract.View {

    public DistanceContract.View asView() {
        return this;
    }

    @Override
    public void setDistanceMonth(String distance) {
        addAction(new SetDistanceMonthAction(distance));
    }

    @Override
    public void setDistanceYear(String distance) {
        addAction(new SetDistanceYearAction(distance));
    }

    static class SetDistanceMonthAction implements ViewProxy.Action<DistanceContract.View> {
        private SetDistanceMonthAction(String distance) {
            this.distance = distance;
        }
        private final String distance;
        @Override
        public int getId() { return 0; }
        @Override
        public boolean isSticky() {
            return false;
        }
        @Override
        public void apply(DistanceContract.View view) {
            view.setDistanceMonth(this.distance);
        }
    }

    /**
     * Unlike the month action, this implements the raw Action type, so apply takes Object and
     * casts it; any argument that is not a DistanceContract.View throws ClassCastException.
     */
    static class SetDistanceYearAction implements ViewProxy.Action {
        private SetDistanceYearAction(String distance) {
            this.distance = distance;
        }

        @Override
        public void apply(Object arg) {
            applyYear((DistanceContract.View) arg);
        }

        private final String distance;
        @Override
        public int getId() { return 0; }
        @Override
        public boolean isSticky() {
            return false;
        }
        public void applyYear(DistanceContract.View view) {
            view.setDistanceYear(this.distance);
        }
    }

    @Override
    public Object getView() {
        return asView();
    }
}
