/*
 * Stands in for a PlanContract.View. Each view call becomes a command object handed to
 * ViewProxy.addAction, and the command's apply performs the real call on a concrete view later.
 * Both commands report id 0 and are not sticky.
 */
package com.dradatro.android.me.modules.plan;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class PlanContract$ViewViewProxy extends ViewProxy implements PlanContract.View {

    static class ShowPreviewCommand implements Action<PlanContract.View> {
        private ShowPreviewCommand() {}

        @Override
        public void apply(PlanContract.View view) {
            view.showPreview();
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

    static class ShowActiveCommand implements Action<PlanContract.View> {
        private ShowActiveCommand() {}

        @Override
        public void apply(PlanContract.View view) {
            // A ShowActiveCommand replays isAttached, which on PlanFragment switches to the
            // active-plan child.
            view.isAttached();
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

    @Override
    public Object getView() {
        return asView();
    }

    /**
     * Returns the proxy itself, so callers holding it as a View get the recording behavior.
     */
    public PlanContract.View asView() {
        return this;
    }

    @Override
    public void showPreview() {
        addAction(new ShowPreviewCommand());
    }

    @Override
    public void isAttached() {
        addAction(new ShowActiveCommand());
    }
}
