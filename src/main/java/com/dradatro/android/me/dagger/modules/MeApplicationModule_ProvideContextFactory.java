/*
 * Hands the Context from MeApplicationModule.provideContext to the injector. Both get and
 * provideInstance lead to proxyProvideContext, which rejects a null result.
 */
package com.dradatro.android.me.dagger.modules;

import android.content.Context;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MeApplicationModule_ProvideContextFactory implements Factory<Context> {
  private final MeApplicationModule module;

  public MeApplicationModule_ProvideContextFactory(MeApplicationModule module) {
    this.module = module;
  }

  @Override
  public Context get() {
    return provideInstance(module);
  }

  public static Context provideInstance(MeApplicationModule module) {
    return proxyProvideContext(module);
  }

  public static MeApplicationModule_ProvideContextFactory create(MeApplicationModule module) {
    return new MeApplicationModule_ProvideContextFactory(module);
  }

  public static Context proxyProvideContext(MeApplicationModule instance) {
    // A null from provideContext makes checkNotNull throw a NullPointerException carrying this
    // message, so null is never passed on. The module is asked again on every call, and nothing is
    // cached here.
    return Preconditions.checkNotNull(
        instance.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
