package app.core;

import com.dradatro.android.me.modules.plan.result.PlanResultActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

/**
 * Sets the activity's presenter field from the provider. presenterProvider must be non-null before
 * injectMembers is called.
 */
public final class PlanResultInjector implements MembersInjector<PlanResultActivity> {
    private Provider<PlanResultPresenter> presenterProvider;

    @Override
    public void injectMembers(PlanResultActivity instance) {
        inject(instance, presenterProvider.get());
    }

    public static void inject(PlanResultActivity instance, PlanResultPresenter planResultPresenter) {
        instance.planResultPresenter = planResultPresenter;
    }
}
