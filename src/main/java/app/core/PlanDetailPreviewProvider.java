/*
 * Dagger factory that builds the plan detail preview presenter on demand. get delegates to
 * getPresenter, which pulls a Context from contextProvider and passes it with the module to
 * providePresenter. providePresenter calls the module's providePresenter and rejects a null
 * result. Nothing is cached, so every get asks the module again.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.preview.dagger.PlanDetailPreviewComponent;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class PlanDetailPreviewProvider implements Factory<PlanDetailPreviewContract.Presenter> {
    private final PlanDetailPreviewComponent.PlanDetailPreviewModule module;
    private final Provider<Context> contextProvider;

    @Override
    public PlanDetailPreviewContract.Presenter get() {
        return getPresenter();
    }

    public PlanDetailPreviewProvider(PlanDetailPreviewComponent.PlanDetailPreviewModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    public PlanDetailPreviewContract.Presenter getPresenter() {
        return providePresenterFromProvider(module, contextProvider);
    }

    public static PlanDetailPreviewContract.Presenter providePresenterFromProvider(PlanDetailPreviewComponent.PlanDetailPreviewModule module, Provider<Context> contextProvider) {
        // The Context is fetched from the provider on every call, not at construction.
        return providePresenter(module, contextProvider.get());
    }

    public static PlanDetailPreviewProvider create(PlanDetailPreviewComponent.PlanDetailPreviewModule module, Provider<Context> contextProvider) {
        // Same as calling the constructor directly with these two arguments.
        return new PlanDetailPreviewProvider(module, contextProvider);
    }

    public static PlanDetailPreviewContract.Presenter providePresenter(PlanDetailPreviewComponent.PlanDetailPreviewModule instance, Context context) {
        // The module result goes through Preconditions because this provider method is not marked
        // @Nullable.
        return Preconditions.checkNotNull(instance.providePresenter(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
