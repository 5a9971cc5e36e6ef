/*
 * Dagger factory for the statistics data source. get goes through the static helpers: it asks the
 * Context provider for a context, then asks the module to build the data source from it. Nothing
 * is cached here, so each get repeats both calls.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.progress.statistics.StatisticsComponent;
import com.dradatro.android.me.modules.progress.statistics.StatisticsContract;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StatisticsContractProvider implements dagger.internal.Factory<StatisticsContract.StatisticsDataSource> {
    private final Provider<Context> contextProvider;
    private final StatisticsComponent.StatisticsCompactModule module;

    @Override
    public StatisticsContract.StatisticsDataSource get() {
        return getStatisticsContract();
    }

    public StatisticsContractProvider(StatisticsComponent.StatisticsCompactModule statisticsCompactModule, Provider<Context> provider) {
        this.module = statisticsCompactModule;
        this.contextProvider = provider;
    }

    public StatisticsContract.StatisticsDataSource getStatisticsContract() {
        return provideStatisticsContract(this.module, this.contextProvider);
    }

    public static StatisticsContract.StatisticsDataSource provideStatisticsContract(StatisticsComponent.StatisticsCompactModule statisticsCompactModule, Provider<Context> provider) {
        return provideStatisticsContractFromContext(statisticsCompactModule, provider.get());
    }

    /**
     * Returns a factory that only holds the module and provider; no data source is built until get
     * is called.
     */
    public static StatisticsContractProvider createFactory(StatisticsComponent.StatisticsCompactModule statisticsCompactModule, Provider<Context> provider) {
        return new StatisticsContractProvider(statisticsCompactModule, provider);
    }

    public static StatisticsContract.StatisticsDataSource provideStatisticsContractFromContext(StatisticsComponent.StatisticsCompactModule statisticsCompactModule, Context context) {
        // checkNotNull turns a null from provideDataSource into a NullPointerException carrying
        // this message.
        return Preconditions.checkNotNull(statisticsCompactModule.provideDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
