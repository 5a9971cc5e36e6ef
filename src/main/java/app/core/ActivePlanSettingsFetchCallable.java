/*
 * Adapts fetchActivePlanSettings to Callable, so the Observable.fromCallable in getActivePlan runs
 * the fetch once per subscription, on the subscribing thread.
 */
package app.core;

import java.util.concurrent.Callable;

class ActivePlanSettingsFetchCallable implements Callable<ActivePlanSettingsData> {

    private final ActivePlanSettingsInteractor interactor;

    public ActivePlanSettingsFetchCallable(ActivePlanSettingsInteractor interactor) {
        this.interactor = interactor;
    }

    @Override
    public ActivePlanSettingsData call() throws Exception {
        return interactor.fetchActivePlanSettings();
    }
}
