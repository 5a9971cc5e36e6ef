/*
 * Dagger factory for the streak data provider: get fetches a Context from the provider and has the
 * module build the data provider from it, with nothing cached between calls.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.progress.streak.StreakComponent;
import com.dradatro.android.me.modules.progress.streak.StreakContract;

import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class StreakContractProvider implements dagger.internal.Factory<StreakContract.StreakDataProvider> {
    private final Provider<Context> contextProvider;
    private final StreakComponent.StreakCompactModule module;

    @Override
    public StreakContract.StreakDataProvider get() {
        return getStreakContract();
    }

    public StreakContractProvider(StreakComponent.StreakCompactModule streakCompactModule, Provider<Context> provider) {
        this.module = streakCompactModule;
        this.contextProvider = provider;
    }

    public StreakContract.StreakDataProvider getStreakContract() {
        return provideStreakContract(this.module, this.contextProvider);
    }

    public static StreakContract.StreakDataProvider provideStreakContract(StreakComponent.StreakCompactModule streakCompactModule, Provider<Context> provider) {
        return provideStreakContractFromContext(streakCompactModule, provider.get());
    }

    /**
     * Holds the module and provider only; nothing is built until get.
     */
    public static StreakContractProvider createFactory(StreakComponent.StreakCompactModule streakCompactModule, Provider<Context> provider) {
        return new StreakContractProvider(streakCompactModule, provider);
    }

    public static StreakContract.StreakDataProvider provideStreakContractFromContext(StreakComponent.StreakCompactModule streakCompactModule, Context context) {
        // checkNotNull turns a null from provideDataSource into a NullPointerException with this
        // message.
        return Preconditions.checkNotNull(streakCompactModule.provideDataSource(context), "Cannot return null from a non-@Nullable @Provides method");
    }
}
