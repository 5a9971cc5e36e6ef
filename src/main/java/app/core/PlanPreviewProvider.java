/*
 * Dagger factory for the plan preview state provider. get goes through getPresenter to
 * providePresenterFromProvider, which pulls a Context from contextProvider. providePresenter then
 * asks the module for the object and rejects null. No result is cached, so each get builds through
 * the module again.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.PlanPreviewContract;
import com.dradatro.android.me.modules.plan.preview.dagger.PlanPreviewComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlanPreviewProvider implements Factory<PlanPreviewContract.PlanPreviewStateProvider> {
    private final PlanPreviewComponent.PlanPreviewModule module;
    private final Provider<Context> contextProvider;

    @Override
    public PlanPreviewContract.PlanPreviewStateProvider get() {
        return getPresenter();
    }

    public PlanPreviewProvider(PlanPreviewComponent.PlanPreviewModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public PlanPreviewContract.PlanPreviewStateProvider getPresenter() {
        return providePresenterFromProvider(module, contextProvider);
    }

    public static PlanPreviewContract.PlanPreviewStateProvider providePresenterFromProvider(PlanPreviewComponent.PlanPreviewModule module, Provider<Context> contextProvider) {
        // The Context provider is consulted on each call, so the factory itself holds no Context.
        return providePresenter(module, contextProvider.get());
    }

    public static PlanPreviewProvider create(PlanPreviewComponent.PlanPreviewModule module, Provider<Context> contextProvider) {
        // Equivalent to calling the constructor with the same module and provider.
        return new PlanPreviewProvider(module, contextProvider);
    }

    public static PlanPreviewContract.PlanPreviewStateProvider providePresenter(PlanPreviewComponent.PlanPreviewModule instance, Context context) {
        // The module result goes through Preconditions because this provider method is not marked
        // @Nullable.
        return Preconditions.checkNotNull(instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
