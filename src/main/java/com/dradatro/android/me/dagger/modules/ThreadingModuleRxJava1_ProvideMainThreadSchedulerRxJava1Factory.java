/*
 * Supplies the RxJava 1 main-thread Scheduler from ThreadingModuleRxJava1. A call to get goes to
 * provideInstance, which goes to proxyProvideMainThreadSchedulerRxJava1.
 */
package com.dradatro.android.me.dagger.modules;

import rx.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory implements Factory<Scheduler> {
  private final ThreadingModuleRxJava1 module;

  /**
   * create and this constructor only store the module, and the module is not called until get is
   * called.
   */
  public ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory(ThreadingModuleRxJava1 module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(ThreadingModuleRxJava1 module) {
    return proxyProvideMainThreadSchedulerRxJava1(module);
  }

  public static ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory create(ThreadingModuleRxJava1 module) {
    return new ThreadingModuleRxJava1_ProvideMainThreadSchedulerRxJava1Factory(module);
  }

  public static Scheduler proxyProvideMainThreadSchedulerRxJava1(ThreadingModuleRxJava1 instance) {
    // Each get calls the module again, with no caching here, and a null scheduler makes
    // checkNotNull throw with the message below.
    return Preconditions.checkNotNull(
        instance.provideMainThreadSchedulerRxJava1(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
