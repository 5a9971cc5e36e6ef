/*
 * Supplies the RxJava 2 main-thread Scheduler from ThreadingModule. It is typed
 * io.reactivex.Scheduler, not the rx.Scheduler of the RxJava 1 factory, so the two are not
 * interchangeable.
 */
package com.dradatro.android.me.dagger.modules;

import io.reactivex.Scheduler;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadingModule_ProvideMainThreadSchedulerFactory implements Factory<Scheduler> {
  private final ThreadingModule module;

  public ThreadingModule_ProvideMainThreadSchedulerFactory(ThreadingModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideInstance(module);
  }

  public static Scheduler provideInstance(ThreadingModule module) {
    return proxyProvideMainThreadScheduler(module);
  }

  public static ThreadingModule_ProvideMainThreadSchedulerFactory create(ThreadingModule module) {
    return new ThreadingModule_ProvideMainThreadSchedulerFactory(module);
  }

  public static Scheduler proxyProvideMainThreadScheduler(ThreadingModule instance) {
    // get reaches this method through provideInstance. The module is asked on every call, and
    // checkNotNull throws rather than return a null scheduler.
    return Preconditions.checkNotNull(
        instance.provideMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
