/*
 * Dagger factory that supplies the main-thread RxJava Scheduler. get() passes its module through
 * provideChecked to provideNonNull, which calls the module and fails with a NullPointerException
 * on a null result.
 */
package app.core;

import com.dradatro.android.me.dagger.modules.ThreadingModule;
import dagger.internal.Factory;
import dagger.internal.Preconditions;
import io.reactivex.Scheduler;

public final class ThreadingProvider implements Factory<Scheduler> {
  private final ThreadingModule module;

  public ThreadingProvider(ThreadingModule module) {
    this.module = module;
  }

  @Override
  public Scheduler get() {
    return provideChecked(this.module);
  }

  public static Scheduler provideChecked(ThreadingModule instance) {
    return provideNonNull(instance);
  }

  public static ThreadingProvider create(ThreadingModule module) {
    return new ThreadingProvider(module);
  }

  public static Scheduler provideNonNull(ThreadingModule instance) {
    // A null scheduler from the module throws here instead of reaching injected code.
    return Preconditions.checkNotNull(instance.provideMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
