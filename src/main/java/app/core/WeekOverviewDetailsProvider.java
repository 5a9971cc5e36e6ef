/*
 * Dagger factory producing a PlanProgressInfoPresenter. get goes through provideInstance to
 * provideFromProvider, which resolves the Context and calls the module's
 * provideWeekOverviewLoader. Nothing is cached, so every get calls the module again.
 * Preconditions.checkNotNull turns a null result into a NullPointerException carrying the given
 * message.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.today.week_overview.dagger.WeekOverviewComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeekOverviewDetailsProvider implements Factory<PlanProgressInfoPresenter> {
    private final WeekOverviewComponent.WeekOverviewModule module;
    private final Provider<Context> provider;

    @Override
    public PlanProgressInfoPresenter get() {
        return provideInstance();
    }

    public WeekOverviewDetailsProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public PlanProgressInfoPresenter provideInstance() {
        return provideFromProvider(module, provider);
    }

    public static PlanProgressInfoPresenter provideFromProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        // provider.get() runs on each call, before the module method.
        return provideWeekOverviewDetails(module, provider.get());
    }

    public static WeekOverviewDetailsProvider create(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        return new WeekOverviewDetailsProvider(module, provider);
    }

    public static PlanProgressInfoPresenter provideWeekOverviewDetails(WeekOverviewComponent.WeekOverviewModule module, Context context) {
        return Preconditions
                .checkNotNull(module.provideWeekOverviewLoader(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
