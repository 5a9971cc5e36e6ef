/*
 * Provides PlanResultContract.Presenter to dependency injection. get goes through provideInstance
 * to a static chain that resolves a Context and calls the module's providePresenter. create and
 * proxyProvidePresenter expose the same steps statically.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.result.PlanResultContract;
import com.dradatro.android.me.modules.plan.result.dagger.PlanResultComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlanResultPresenterFactory
        implements Factory<PlanResultContract.Presenter> {
    private final Provider<Context> contextProvider;
    private final PlanResultComponent.PlanResultModule module;

    public PlanResultPresenterFactory(PlanResultComponent.PlanResultModule module,
                               Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override public PlanResultContract.Presenter get() {
        return provideInstance();
    }

    public PlanResultContract.Presenter provideInstance() {
        return provideInstanceFromProvider(module, contextProvider);
    }

    public static PlanResultContract.Presenter provideInstanceFromProvider(
            PlanResultComponent.PlanResultModule module,
            Provider<Context> contextProvider) {
        // The Context provider is consulted on every call rather than once at construction.
        return proxyProvidePresenter(module, contextProvider.get());
    }

    public static PlanResultPresenterFactory create(PlanResultComponent.PlanResultModule module,
                                             Provider<Context> contextProvider) {
        return new PlanResultPresenterFactory(module, contextProvider);
    }

    public static PlanResultContract.Presenter proxyProvidePresenter(PlanResultComponent.PlanResultModule instance, Context context) {
        // If the module returns null, checkNotNull throws a NullPointerException with this message
        // instead of returning the null.
        return Preconditions.checkNotNull(instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
