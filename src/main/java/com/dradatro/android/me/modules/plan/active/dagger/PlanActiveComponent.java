/*
 * Declares the injection component for PlanActiveFragment, with its builder and a module bound to
 * the fragment. The module's provideDataSource builds a PlanActiveModel from a Context and returns
 * it as the screen's PlanActiveDataSourceProvider.
 */
package com.dradatro.android.me.modules.plan.active.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.plan.active.PlanActiveContract;
import com.dradatro.android.me.modules.plan.active.view.PlanActiveFragment;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.Presenter;
import app.core.PresenterComponent;
import app.core.PlanActiveModel;

public interface PlanActiveComponent extends Presenter<PlanActiveFragment> {
    public interface PlanActiveComponentBuilder extends PresenterComponent<PlanActiveComponent.PlanActiveModule, PlanActiveComponent> {}

    class PlanActiveModule extends SubModule<PlanActiveFragment> {
        /**
         * The fragment is passed to SubModule, so this module belongs to one fragment instance.
         */
        public PlanActiveModule(PlanActiveFragment fragment) {
            super(fragment);
        }

        /**
         * A new PlanActiveModel is built on every call; nothing is cached here.
         */
        public PlanActiveContract.PlanActiveDataSourceProvider provideDataSource(Context context) {
            return new PlanActiveModel(context);
        }
    }
}
