/*
 * Writes a PlanActivePresenter into a PlanActiveFragment's planActivePresenter field as a Dagger
 * MembersInjector. injectMembers and injectFragment fetch a presenter from the held provider on
 * each call, so whether fragments share a presenter depends on that provider. The static
 * injectPresenter only writes the field and works with any presenter passed to it.
 */
package app.core;

import com.dradatro.android.me.modules.plan.active.view.PlanActiveFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the fragment's presenter field from the provider given to the constructor.
 */
public final class PlanActiveFragmentInjector implements MembersInjector<PlanActiveFragment> {
   private Provider<PlanActivePresenter> presenterProvider;

   public PlanActiveFragmentInjector(Provider<PlanActivePresenter> presenterProvider) {
      this.presenterProvider = presenterProvider;
   }

   @Override
   public void injectMembers(PlanActiveFragment instance) {
      injectFragment(instance);
   }

   public void injectFragment(PlanActiveFragment instance) {
      injectPresenter(instance, presenterProvider.get());
   }

   public static void injectPresenter(PlanActiveFragment instance,
       PlanActivePresenter planActivePresenter) {
      instance.planActivePresenter = planActivePresenter;
   }
}
