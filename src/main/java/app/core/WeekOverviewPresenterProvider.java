/*
 * Dagger factory producing the WeekOverviewContract.WeekOverviewModel. get goes through
 * provideInstance to provideFromProvider, which resolves the Context from the provider and calls
 * the module's provideWeekOverviewContract. Nothing is cached, so every get creates whatever the
 * module returns anew. Preconditions.checkNotNull rejects a null from the module with a
 * NullPointerException carrying the given message.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.today.week_overview.WeekOverviewContract;
import com.dradatro.android.me.modules.today.week_overview.dagger.WeekOverviewComponent;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class WeekOverviewPresenterProvider implements Factory<WeekOverviewContract.WeekOverviewModel> {
    private final WeekOverviewComponent.WeekOverviewModule module;
    private final Provider<Context> provider;

    @Override
    public WeekOverviewContract.WeekOverviewModel get() {
        return provideInstance();
    }

    public WeekOverviewPresenterProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        this.module = module;
        this.provider = provider;
    }

    public WeekOverviewContract.WeekOverviewModel provideInstance() {
        return provideFromProvider(module, provider);
    }

    public static WeekOverviewContract.WeekOverviewModel provideFromProvider(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        return provideWeekOverview(module, provider.get());
    }

    public static WeekOverviewPresenterProvider create(WeekOverviewComponent.WeekOverviewModule module, Provider<Context> provider) {
        return new WeekOverviewPresenterProvider(module, provider);
    }

    /**
     * Callers that already hold a Context can use this directly and skip the Provider lookup.
     */
    public static WeekOverviewContract.WeekOverviewModel provideWeekOverview(WeekOverviewComponent.WeekOverviewModule module, Context context) {
        return Preconditions
                .checkNotNull(module.provideWeekOverviewContract(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
