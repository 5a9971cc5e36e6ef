/*
 * Dagger factory that hands out the active plan's data source. Each get() takes a Context from the
 * held provider and calls the module's provideDataSource with it, so the result is whatever the
 * module returns on that call, with nothing cached here. The static methods repeat the same steps
 * for callers holding only a module and a provider, or a context.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.active.PlanActiveContract;
import com.dradatro.android.me.modules.plan.active.dagger.PlanActiveComponent;

import dagger.internal.Factory;
import javax.inject.Provider;

public final class PlanActiveModelFactory implements Factory<PlanActiveContract.PlanActiveDataSourceProvider> {
   private final PlanActiveComponent.PlanActiveModule module;

   private final Provider<Context> provider;

   @Override
   public PlanActiveContract.PlanActiveDataSourceProvider get() {
      return provide();
   }

   public PlanActiveModelFactory(PlanActiveComponent.PlanActiveModule module, Provider<Context> provider) {
      this.module = module;
      this.provider = provider;
   }

   public PlanActiveContract.PlanActiveDataSourceProvider provide() {
      return provideWithProvider(module, provider);
   }

   public static PlanActiveContract.PlanActiveDataSourceProvider provideWithProvider(PlanActiveComponent.PlanActiveModule module, Provider<Context> provider) {
      return providePlanActive(module, provider.get());
   }

   public static PlanActiveModelFactory create(PlanActiveComponent.PlanActiveModule module, Provider<Context> provider) {
      return new PlanActiveModelFactory(module, provider);
   }

   /**
    * A null from provideDataSource fails the null check with the given message instead of being
    * handed on for injection.
    */
   public static PlanActiveContract.PlanActiveDataSourceProvider providePlanActive(PlanActiveComponent.PlanActiveModule instance, Context context) {
      return Preconditions.checkNotNull(
          instance.provideDataSource(context),
          "Cannot return null from a non-@Nullable @Provides method");
   }
}
