/*
 * Supplies the leaderboard model to dependency injection by handing the Context from the provider
 * to the compact module's provideLeaderboardModel. The call chain is get(), then
 * provideInstance(), then the static provideInstanceFromProvider, which takes the Context and
 * passes it to proxyProvidePresenter. That last step rejects a null model.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardComponent;
import com.dradatro.android.me.modules.progress.leaderboard.LeaderboardContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

/**
 * Creates a leaderboard model from the module on every get(). It reads the Context provider each time and
 * does not cache the model.
 */
public final class LeaderboardCompactPresenterFactory implements Factory<LeaderboardContract.LeaderboardModel> {
    private final Provider<Context> contextProvider;
    private final LeaderboardComponent.LeaderboardCompactModule module;


    /**
     * Stores both arguments without checking them; a null module or provider fails only on the
     * first get().
     */
    public LeaderboardCompactPresenterFactory(LeaderboardComponent.LeaderboardCompactModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public LeaderboardContract.LeaderboardModel get() {
        return provideInstance();
    }

    public LeaderboardContract.LeaderboardModel provideInstance() {
        return provideInstanceFromProvider(module, contextProvider);
    }

    public static LeaderboardContract.LeaderboardModel provideInstanceFromProvider(LeaderboardComponent.LeaderboardCompactModule module,
                                                                     Provider<Context> contextProvider) {
        return proxyProvidePresenter(module, contextProvider.get());
    }

    /**
     * Same as calling the constructor, with the same argument order.
     */
    public static LeaderboardCompactPresenterFactory create(LeaderboardComponent.LeaderboardCompactModule module,
                                                     Provider<Context> contextProvider) {
        return new LeaderboardCompactPresenterFactory(module, contextProvider);
    }

    /**
     * Takes a Context directly, so a caller that already holds one skips the provider; a null
     * model throws NullPointerException with this message.
     */
    public static LeaderboardContract.LeaderboardModel proxyProvidePresenter(LeaderboardComponent.LeaderboardCompactModule instance,
                                                               Context context) {
        return Preconditions.checkNotNull(instance.provideLeaderboardModel(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
