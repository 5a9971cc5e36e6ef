package app.core;

import android.content.Context;

import com.dradatro.android.me.modules.plan.result.PlanResultContract;

import java.util.concurrent.Callable;

import rx.Observable;

/**
 * Supplies the texts of the plan result screen: the user's first name as the phrase for the
 * subtitle, and the plan's title, subtitle and restart label from PlanResources.
 */
public class PlanResultDataSource implements PlanResultContract.Presenter {
    private final Context context;

    public PlanResultDataSource(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public Observable<String> observeLabels() {
        // Read when subscribed, so the current name is used.
        return Observable.fromCallable(new Callable<String>() {
            @Override
            public String call() {
                return String.valueOf(UserSession.getInstance().firstName.get());
            }
        });
    }

    @Override
    public StringTriple getPlanResult(long planId, String planIdString) {
        return new StringTriple(PlanResources.getResultTitle(context, planId),
                PlanResources.getResultSubtitle(context, planId, planIdString),
                PlanResources.getResultRestartLabel(context, planId));
    }
}
