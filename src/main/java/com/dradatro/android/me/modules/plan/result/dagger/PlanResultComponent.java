/*
 * Wires the plan-result screen. PlanResultComponent is a Presenter for PlanResultActivity, and its
 * inject fills the activity's fields. PlanResultBuilder pairs the module type with the component
 * type, and PlanResultModule keeps the activity and supplies the contract's presenter.
 */
package com.dradatro.android.me.modules.plan.result.dagger;

import android.content.Context;

import com.dradatro.android.me.modules.plan.result.PlanResultActivity;
import com.dradatro.android.me.modules.plan.result.PlanResultContract;
import com.dradatro.android.mvp.dagger.subcomponents.SubModule;

import app.core.Presenter;
import app.core.PlanResultDataSource;
import app.core.PresenterComponent;

public interface PlanResultComponent extends Presenter<PlanResultActivity>
{
    public abstract interface PlanResultBuilder extends PresenterComponent<PlanResultComponent.PlanResultModule, PlanResultComponent>
    {
    }

    public class PlanResultModule extends SubModule<PlanResultActivity>
    {
        public PlanResultModule(PlanResultActivity activity)
        {
            super(activity);
        }

        public PlanResultContract.Presenter providePresenter(Context context)
        {
            // Builds a new PlanResultDataSource from the given Context on each call.
            return new PlanResultDataSource(context);
        }
    }
}
