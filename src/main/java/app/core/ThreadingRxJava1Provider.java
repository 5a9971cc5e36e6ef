/*
 * Dagger factory for the RxJava 1 Scheduler that the module returns from
 * provideMainThreadSchedulerRxJava1. get, provideInstance and provideValue all lead to
 * provideChecked, which asks the module again on every call and caches nothing; create is the
 * static constructor.
 */
package app.core;

import rx.Scheduler;

import com.dradatro.android.me.dagger.modules.ThreadingModuleRxJava1;
import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ThreadingRxJava1Provider implements Factory<Scheduler>
{
    private final ThreadingModuleRxJava1 module;

    public ThreadingRxJava1Provider(ThreadingModuleRxJava1 threadingModuleRxJava1) {
        module = threadingModuleRxJava1;
    }

    @Override
    public Scheduler get() {
        return provideInstance();
    }

    public Scheduler provideInstance() {
        return provideValue(module);
    }

    public static Scheduler provideValue(ThreadingModuleRxJava1 threadingModuleRxJava1) {
        return provideChecked(threadingModuleRxJava1);
    }

    public static ThreadingRxJava1Provider create(ThreadingModuleRxJava1 threadingModuleRxJava1) {
        return new ThreadingRxJava1Provider(threadingModuleRxJava1);
    }

    public static Scheduler provideChecked(ThreadingModuleRxJava1 threadingModuleRxJava1) {
        // checkNotNull throws a NullPointerException with this message when the module returns
        // null, so callers never receive a null scheduler.
        return Preconditions.checkNotNull(
                threadingModuleRxJava1.provideMainThreadSchedulerRxJava1(),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
