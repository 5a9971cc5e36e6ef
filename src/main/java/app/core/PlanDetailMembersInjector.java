/*
 * Injects a presenter into PlanDetailPreviewActivity by assigning its presenter field from the
 * provider. The static injectPresenter lets callers assign a presenter they already hold.
 */
package app.core;

import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewActivity;

import dagger.MembersInjector;
import javax.inject.Provider;

public final class PlanDetailMembersInjector
        implements MembersInjector<PlanDetailPreviewActivity> {
    private Provider<PlanDetailPreviewPresenter> presenterProvider;

    public PlanDetailMembersInjector(Provider<PlanDetailPreviewPresenter> presenterProvider) {
        this.presenterProvider = presenterProvider;
    }

    @Override
    public void injectMembers(PlanDetailPreviewActivity instance) {
        // The provider is queried on every injection call.
        injectPresenter(instance, presenterProvider.get());
    }

    public static void injectPresenter(PlanDetailPreviewActivity instance, PlanDetailPreviewPresenter presenter) {
        instance.presenter = presenter;
    }
}
