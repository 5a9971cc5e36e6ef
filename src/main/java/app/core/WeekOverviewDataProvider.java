/*
 * Dagger factory producing a DayOverviewPresenter. get goes through provideInstance to
 * provideFromProvider, which resolves the Context from the provider and calls the module's
 * provideWeekOverviewModel. No instance is cached here, so each get resolves the Context and calls
 * the module again. A null from the module is rejected by Preconditions.checkNotNull, which throws
 * NullPointerException with the given message.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.today.week_overview.dagger.WeekOverviewComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeekOverviewDataProvider implements Factory<DayOverviewPresenter> {
    private final WeekOverviewComponent.WeekOverviewModule module;
    private final Provider<Context> provider;

    @Override
    public DayOverviewPresenter get() {
        return provideInstance();
    }

    public WeekOverviewDataProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public DayOverviewPresenter provideInstance() {
        return provideFromProvider(module, provider);
    }

    public static DayOverviewPresenter provideFromProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        return provideWeekOverviewData(module, provider.get());
    }

    /**
     * Static entry point that does the same as the constructor.
     */
    public static WeekOverviewDataProvider create(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        return new WeekOverviewDataProvider(module, provider);
    }

    public static DayOverviewPresenter provideWeekOverviewData(WeekOverviewComponent.WeekOverviewModule module, Context context) {
        return Preconditions
                .checkNotNull(module.provideWeekOverviewModel(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
