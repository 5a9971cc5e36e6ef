/*
 * Chooses between the plan overview and the workout list, depending on whether the interactor
 * reports a plan. onViewAttached records that answer in premium, updateView re-queries and
 * switches screens only when it changed, and onPlanUpdated uses it to finish with a result or
 * scroll to a workout. Before onViewAttached runs the flag is false, so updateView then treats any
 * plan as a change.
 */
package app.core;

import rx.Scheduler;

import javax.inject.Inject;
import com.dradatro.android.me.modules.plan.preview.detail.PlanDetailPreviewContract;
import javax.inject.Named;

public class PlanDetailPreviewPresenter extends PlanDetailPreviewContract.BasePresenter {

    private final PlanDetailPreviewContract.Presenter interactor;
    private boolean premium;

    @Inject
    public PlanDetailPreviewPresenter(PlanDetailPreviewContract.Presenter interactor, @Named("MAIN_THREAD") Scheduler mainScheduler) {
        this.interactor = interactor;
    }

    @Override
    public void onViewAttached(PlanDetailPreviewContract.View view) {
        super.onViewAttached(view);
        this.premium = interactor.hasPlan();
        if (premium) {
            view.showPlanOverview();
        } else {
            view.showPlanWorkouts();
        }
    }

    @Override
    public void destroy() {

    }

    public PlanDetailData getPlan(long planId) {
        return interactor.getPlanDetail(planId);
    }

    public void updateView() {
        boolean isPremium = interactor.hasPlan();
        // Repeated calls with an unchanged answer leave the current screen alone.
        if (this.premium != isPremium) {
            this.premium = isPremium;
            if (premium) {
                view.showPlanOverview();
            } else {
                view.showPlanWorkouts();
            }
        }
    }

    public void onPlanUpdated() {
        if (premium) {
            view.finishWithResult();
        } else {
            view.scrollToWorkout();
        }
    }

    public void showMessage(String text, final int color) {
        view.trackEvent(text, color);
    }
}
