/*
 * Dagger members injector that sets a PlanFragment's planPresenter field from a provider.
 */
package app.core;

import com.dradatro.android.me.modules.plan.PlanFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlanFragmentMembersInjector implements MembersInjector<PlanFragment> {
    private Provider<PlanPresenter> planPresenterProvider;

    public PlanFragmentMembersInjector(Provider<PlanPresenter> planPresenterProvider) {
        this.planPresenterProvider = planPresenterProvider;
    }

    @Override
    public void injectMembers(PlanFragment instance) {
        // Asks the provider for a presenter on every injection, so whether instances are shared
        // depends on how the provider is scoped.
        injectPlanPresenter(instance, this.planPresenterProvider.get());
    }

    /**
     * Static so the presenter can be assigned directly, without a provider. It writes the field
     * straight onto the fragment.
     */
    public static void injectPlanPresenter(PlanFragment instance, PlanPresenter planPresenter) {
        instance.planPresenter = planPresenter;
    }
}
