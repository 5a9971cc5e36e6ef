/*
 * Dagger factory that supplies a Context from the application module. get() hands its stored
 * module to the static provider chain, which calls the module's provideContext and rejects a null
 * result.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.dagger.modules.MeApplicationModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextProvider implements Factory<Context> {
  private final MeApplicationModule module;

  public ContextProvider(MeApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideContext(this.module);
  }

  public static Context provideContext(MeApplicationModule instance) {
    return provideContextChecked(instance);
  }

  public static ContextProvider create(MeApplicationModule module) {
    return new ContextProvider(module);
  }

  public static Context provideContextChecked(MeApplicationModule instance) {
    // checkNotNull throws a NullPointerException with this message when the module returns null,
    // so callers never receive null.
    return Preconditions.checkNotNull(instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
