/*
 * Sets up dependency wiring for the plan preview fragment. The module takes the fragment as its
 * view and supplies the fragment's state provider, a PlanPreviewFeatureGate built from a Context.
 */
package com.dradatro.android.me.modules.plan.preview.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.PlanPreviewContract;
import com.dradatro.android.me.modules.plan.preview.PlanPreviewFragment;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.PlanPreviewFeatureGate;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface PlanPreviewComponent extends Presenter<PlanPreviewFragment> {

    interface Builder extends PresenterComponent<PlanPreviewModule, PlanPreviewComponent> {
    }

    class PlanPreviewModule extends SubModule<PlanPreviewFragment> {

        public PlanPreviewModule(final PlanPreviewFragment view) {
            super(view);
        }

        /**
         * The return type is the contract's PlanPreviewStateProvider, not a presenter. Each call
         * builds a new PlanPreviewFeatureGate from the given Context.
         */
        public PlanPreviewContract.PlanPreviewStateProvider providePresenter(final Context ctx) {
            return new PlanPreviewFeatureGate(ctx);
        }
    }
}
