/*
 * Chooses between a header and a plan list depending on whether premium is unlocked, and caches
 * that state when a view attaches. refreshPlanState re-reads the state and redraws only when it
 * changed. Selecting a plan opens the detail directly when active and for a result otherwise. A
 * returned result selects the chosen plan, and any other result refreshes the state.
 */
package app.core;

import rx.Scheduler;

import javax.inject.Inject;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;

import com.dradatro.android.me.modules.plan.preview.PlanPreviewContract;
import javax.inject.Named;

public class PlanPreviewPresenter extends PlanPreviewContract.PlanPreviewViewBase {
    private final PlanPreviewContract.PlanPreviewStateProvider dataSource;

    /**
     * Last read unlock state; both the view choice and the way plan detail is opened depend on it.
     */
    private boolean isPlanActive;

    @Override
    public void onViewAttached(Object view) {
        this.attachView(((PlanPreviewContract.View) view));
        return;
    }

    @Override
    public void onViewAttached(PlanPreviewContract.View view) {
        this.attachView(view);
        return;
    }

    @Inject
    public PlanPreviewPresenter(PlanPreviewContract.PlanPreviewStateProvider dataSource,
                                @Named(value = "MAIN_THREAD") Scheduler scheduler) {
        this.dataSource = dataSource;
    }

    public void onDetailClicked() {
        this.view.scrollToPaywall();
    }

    public void attachView(PlanPreviewContract.View view) {
        super.onViewAttached(view);
        this.isPlanActive = this.dataSource.isPremiumUnlocked();
        if (this.isPlanActive) {
            view.showHeader();
        } else {
            view.showPlanList();
        }
    }

    @Override
    public void destroy() {

    }

    public void onTrainingPlanSelected(Context context, long identifier) {
        // A null Context ends the call without opening anything; otherwise the Context is not
        // used.
        if (context == null) {
            return;
        }
        if (this.isPlanActive) {
            this.view.openPlanDetail(identifier);
        } else {
            this.view.openPlanDetailForResult(identifier);
        }
    }

    public void refreshPlanState() {
        boolean premiumUnlocked = this.dataSource.isPremiumUnlocked();
        // Skipping when nothing changed avoids redrawing the same view.
        if (this.isPlanActive != premiumUnlocked) {
            this.isPlanActive = premiumUnlocked;
            if (this.isPlanActive) {
                this.view.showHeader();
            } else {
                this.view.showPlanList();
            }
        }
    }

    public void onActivityResult(int resultCode, Intent data) {
        // -1 is Activity.RESULT_OK; a missing plan id extra gives -1 to selectPlan.
        if (resultCode == -1 && data != null) {
            long planId = data.getLongExtra("plan.preview.detail.activity.extra.training.plan.id", -1L);
            this.view.selectPlan(planId);
        } else {
            refreshPlanState();
        }
    }
}
