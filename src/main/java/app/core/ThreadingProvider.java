package app.core;

import com.dradatro.android.me.dagger.modules.ThreadingModule;

/**
 * Supplies the module's main-thread scheduler. Each get asks the module again, with no caching.
 */
public final class ThreadingProvider implements ProviderFactory<ProfileTracker> {
  private final ThreadingModule module;

  public ThreadingProvider(ThreadingModule module) {
    this.module = module;
  }

  @Override
  public ProfileTracker get() {
    return provideChecked(this.module);
  }

  public static ProfileTracker provideChecked(ThreadingModule instance) {
    return provideNonNull(instance);
  }

  public static ThreadingProvider create(ThreadingModule module) {
    return new ThreadingProvider(module);
  }

  public static ProfileTracker provideNonNull(ThreadingModule instance) {
    // A null result fails here with this message.
    return NullChecker.checkNotNull(instance.provideMainThreadScheduler(), "Cannot return null from a non-@Nullable @Provides method");
  }
}
