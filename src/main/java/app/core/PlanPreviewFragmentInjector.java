/*
 * Injects the preview presenter into PlanPreviewFragment. injectMembers obtains one from the
 * provider on each call, and injectPresenter writes it straight into the fragment's presenter
 * field.
 */
package app.core;

import com.dradatro.android.me.modules.plan.preview.PlanPreviewFragment;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlanPreviewFragmentInjector
        implements MembersInjector<PlanPreviewFragment> {
    private Provider<PlanPreviewPresenter> presenterProvider;

    public PlanPreviewFragmentInjector(Provider<PlanPreviewPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PlanPreviewFragment instance) {
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(PlanPreviewFragment instance, PlanPreviewPresenter presenter) {
        // The field is assigned directly, so it must be accessible from this package.
        instance.presenter = presenter;
    }
}
