/*
 * Declares the injection component for PlanFragment, with its builder and a module bound to the
 * fragment. The module's provideContract builds a PlanEventHandler from a Context and returns it
 * as the PlanContract.PlanCallbacks implementation.
 */
package com.dradatro.android.me.modules.plan.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.plan.PlanContract;
import com.dradatro.android.me.modules.plan.PlanFragment;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.PlanEventHandler;
import app.core.Presenter;
import app.core.PresenterComponent;

public interface PlanComponent extends Presenter<PlanFragment> {
    public interface PlanComponentBuilder extends PresenterComponent<PlanComponent.PlanModule, PlanComponent> {}

    class PlanModule extends SubModule<PlanFragment> {
        public PlanModule(PlanFragment fragment) {
            super(fragment);
        }

        /**
         * Each call builds a new handler; the module keeps no instance.
         */
        public PlanContract.PlanCallbacks provideContract(Context context) {
            return new PlanEventHandler(context);
        }
    }
}
