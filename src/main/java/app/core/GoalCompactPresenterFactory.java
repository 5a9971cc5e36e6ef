/*
 * Supplies GoalContract.GoalModel to dependency injection by passing a Context, resolved from its
 * provider on every get, to the module's provideGoalModel. The instance methods delegate to the
 * static chain, so create and proxyProvidePresenter give the same result without building a
 * factory. A null model from the module is refused.
 */
package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.profile.goal.GoalComponent;
import com.dradatro.android.me.modules.profile.goal.GoalContract;

import dagger.internal.Factory;
import dagger.internal.Preconditions;
import javax.inject.Provider;

public final class GoalCompactPresenterFactory implements Factory<GoalContract.GoalModel> {
    private final Provider<Context> contextProvider;
    private final GoalComponent.GoalCompactModule module;


    public GoalCompactPresenterFactory(GoalComponent.GoalCompactModule module, Provider<Context> contextProvider) {
        this.module = module;
        this.contextProvider = contextProvider;
    }

    @Override
    public GoalContract.GoalModel get() {
        return provideInstance();
    }

    public GoalContract.GoalModel provideInstance() {
        return provideInstanceFromProvider(module, contextProvider);
    }

    public static GoalContract.GoalModel provideInstanceFromProvider(GoalComponent.GoalCompactModule module,
                                                                     Provider<Context> contextProvider) {
        // Each call looks up the Context anew from its provider.
        return proxyProvidePresenter(module, contextProvider.get());
    }

    public static GoalCompactPresenterFactory create(GoalComponent.GoalCompactModule module,
                                                     Provider<Context> contextProvider) {
        return new GoalCompactPresenterFactory(module, contextProvider);
    }

    public static GoalContract.GoalModel proxyProvidePresenter(GoalComponent.GoalCompactModule instance,
                                                               Context context) {
        // checkNotNull throws a NullPointerException with this message if the module returns null,
        // so a null never reaches an injection site.
        return Preconditions.checkNotNull(instance.provideGoalModel(context),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
