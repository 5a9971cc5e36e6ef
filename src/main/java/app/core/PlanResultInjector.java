/*
 * Fills PlanResultActivity's presenter field for Dagger. injectMembers takes a presenter from the
 * provider and hands it to the static inject, which callers can also use directly with a presenter
 * they already hold.
 */
package app.core;

import com.dradatro.android.me.modules.plan.result.PlanResultActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider given to the constructor.
 */
public final class PlanResultInjector implements MembersInjector<PlanResultActivity> {
    private Provider<PlanResultPresenter> presenterProvider;

    public PlanResultInjector(Provider<PlanResultPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PlanResultActivity instance) {
        // get is called once per injection. Whether it returns a shared or a new presenter depends
        // on the provider.
        inject(instance, presenterProvider.get());
    }

    public static void inject(PlanResultActivity instance, PlanResultPresenter planResultPresenter) {
        instance.planResultPresenter = planResultPresenter;
    }
}
