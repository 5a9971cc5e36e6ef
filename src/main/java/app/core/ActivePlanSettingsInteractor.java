/*
 * Supplies the active-plan settings screen with its data. getActivePlan wraps
 * fetchActivePlanSettings in an Observable. That fetch reads the current user's active plan status
 * and its assessment from the plan content provider, then resolves the display text and week
 * counts through PlanResources. refresh quits the current user's plan and reports a plan refresh
 * for tracking. It then subscribes to the plan assessment observable on the io scheduler and
 * passes each emitted item to ActivePlanStateConsumer.
 */
package app.core;

import io.reactivex.Observable;
import android.annotation.SuppressLint;
import android.content.Context;

import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanAssessment;
import com.dradatro.android.me.contentProvider.plans.tables.TrainingPlanStatus;
import com.dradatro.android.me.modules.settings.plan.ActivePlanSettingsContract;

import io.reactivex.schedulers.Schedulers;

public class ActivePlanSettingsInteractor implements ActivePlanSettingsContract.ActivePlanDataSource {

    private Context context;
    private PlanContentProviderManager trainingPlanDatabase;

    public ActivePlanSettingsInteractor(Context context) {
        this.context = context;
        this.trainingPlanDatabase = PlanContentProviderManager.getInstance(context);
    }

    @Override
    @SuppressLint("CheckResult")
    public void refresh() {

        // The user id is read at call time, so the plan that is quit belongs to whoever is signed
        // in when refresh runs.
        long userId = UserSession.getInstance().userId.getValue();
        trainingPlanDatabase.quitTrainingPlan(userId);
        TrackingProvider.getTrackingReporter2().refreshPlan(context, true);

        // The returned subscription is not kept, so nothing here can cancel it. Work and delivery
        // both stay on io threads, and each emitted item is forwarded to CrmManager as an event.
        PlanResources.getPlanAssessmentObservable(context, true)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ActivePlanStateConsumer(CrmManager.INSTANCE));
    }

    @Override
    public Observable<ActivePlanSettingsData> getActivePlan() {
        // Nothing is read until something subscribes. An exception from the fetch reaches
        // subscribers as onError, and every new subscription repeats the database reads.
        return Observable.fromCallable(new ActivePlanSettingsFetchCallable(this));
    }

    final ActivePlanSettingsData fetchActivePlanSettings() throws Exception {
        long userId = UserSession.getInstance().userId.getValue();
        TrainingPlanStatus.Row status = trainingPlanDatabase.getActiveTrainingPlanStatus(userId);
        // The assessment is looked up by the id stored on the status row, so the status must be
        // read first.
        TrainingPlanAssessment.Row assessement = trainingPlanDatabase.getAssessment(status.assessmentId);
        ActivePlanSettingsData activePlanSettingsData = new ActivePlanSettingsData();
        activePlanSettingsData.trainingPlanTitle = PlanResources.getActiveTitle(context, status.trainingPlanId);
        activePlanSettingsData.trainingPlanName = PlanResources.getPlanSettingsDescription(context, status.trainingPlanId);
        activePlanSettingsData.avgSteps = assessement.avgSteps;
        activePlanSettingsData.avgActiveMinutes = assessement.avgActiveMinutes;
        // The start day comes from PlanHelper; both week values come from PlanResources, using the
        // plan id or the whole status row.
        activePlanSettingsData.day = PlanHelper.startDateOf(status);
        activePlanSettingsData.totalWeeks = PlanResources.getDurationInWeeks(context, status.trainingPlanId);
        activePlanSettingsData.currentWeek = PlanResources.getCurrentWeek(context, status);
        return activePlanSettingsData;
    }

}
