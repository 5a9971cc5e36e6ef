/*
 * Dagger factory for PlanContract.PlanCallbacks. Each get() takes a Context from the provider and
 * asks the module's provideContract for a value, with nothing cached here. The static helpers run
 * the same steps for callers that hold a module and a provider, or a context directly.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.PlanContract;
import com.dradatro.android.me.modules.plan.dagger.PlanComponent;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlanPresenterFactory implements Factory<PlanContract.PlanCallbacks> {
   private final PlanComponent.PlanModule module;

   private final Provider<Context> provider;

   @Override
   public PlanContract.PlanCallbacks get() {
      return provide();
   }

   public PlanPresenterFactory(PlanComponent.PlanModule module, Provider<Context> provider) {
      this.module = module;
      this.provider = provider;
   }

   public PlanContract.PlanCallbacks provide() {
      return provideWithProvider(module, provider);
   }

   public static PlanContract.PlanCallbacks provideWithProvider(PlanComponent.PlanModule module, Provider<Context> provider) {
      return providePresenter(module, provider.get());
   }

   public static PlanPresenterFactory create(PlanComponent.PlanModule module, Provider<Context> provider) {
      return new PlanPresenterFactory(module, provider);
   }

   /**
    * A null from provideContract fails the null check with the given message rather than reaching
    * the injected presenter.
    */
   public static PlanContract.PlanCallbacks providePresenter(PlanComponent.PlanModule instance, Context context) {
      return Preconditions.checkNotNull(
          instance.provideContract(context),
          "Cannot return null from a non-@Nullable @Provides method");
   }
}
