/*
 * Holds a Context so that ApmUtils' training plan check runs only when call is invoked, for
 * example by the Observable from checkTrainingPlanStartAsync.
 */
package app.core;

import android.content.Context;

import java.util.concurrent.Callable;

class TrainingPlanCheckCallable implements Callable<Boolean> {

    private final Context context;

    public TrainingPlanCheckCallable(Context context) {
        this.context = context;
    }

    @Override
    public Boolean call() throws Exception {
        return ApmUtils.wasTrainingPlanStartedCorrectly(context);
    }
}
