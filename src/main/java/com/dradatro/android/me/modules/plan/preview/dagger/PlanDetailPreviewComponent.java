/*
 * Sets up dependency wiring for the plan detail preview screen. The module takes the activity as
 * its view and supplies a presenter backed by PlanDetailPreviewDataSource, which is built from a
 * Context.
 */
package com.dradatro.android.me.modules.plan.preview.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewActivity;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewContract;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.PlanDetailPreviewDataSource;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface PlanDetailPreviewComponent extends Presenter<PlanDetailPreviewActivity> {

    /**
     * The activity asks for this builder by its own class, adds the module and then gets the
     * presenter (see createComponent).
     */
    interface Builder extends PresenterComponent<PlanDetailPreviewModule, PlanDetailPreviewComponent> { }

    class PlanDetailPreviewModule extends SubModule<PlanDetailPreviewActivity> {

        public PlanDetailPreviewModule(final PlanDetailPreviewActivity view) {
            super(view);
        }

        /**
         * Returns a new PlanDetailPreviewDataSource, typed as the contract's Presenter interface,
         * and hands the given Context straight to its constructor.
         */
        public PlanDetailPreviewContract.Presenter providePresenter(final Context ctx) {
            return new PlanDetailPreviewDataSource(ctx);
        }
    }
}
