/*
 * Loads the streak state off the main thread when the view attaches and after each sync, then
 * fills the view according to the streak type. Results arrive through small consumer classes that
 * call back into package-private methods here. A no-streak state starts a second load for progress
 * values before the view is finished.
 */
package app.core;

import rx.subscriptions.CompositeSubscription;

import rx.Scheduler;

import javax.inject.Inject;
import com.dradatro.android.me.modules.progress.streak.StreakContract;

import javax.inject.Named;
import rx.schedulers.Schedulers;

public class StreakPresenter extends StreakContract.StreakViewBase {
    private StreakContract.StreakDataProvider model;
    private Scheduler scheduler;
    private boolean shouldRefresh = true;
    private CompositeSubscription subscriptions = new CompositeSubscription();

    @Inject
    public StreakPresenter(StreakContract.StreakDataProvider streakDataProvider, @Named("MAIN_THREAD") Scheduler scheduler) {
        this.model = streakDataProvider;
        this.scheduler = scheduler;
    }

    @Override
    public void destroy() {
        this.subscriptions.unsubscribe();
    }

    @Override
    public void onViewAttached(StreakContract.View view) {
        super.onViewAttached(view);
        loadStreak();
    }

    public void refreshStreak() {
        if (this.shouldRefresh) {
            this.shouldRefresh = false;
        }
        // Runs the same query as loadStreak but delivers the result to a different consumer.
        this.subscriptions.add(this.model.getDays().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new StreakActionConsumer(this)));
    }

    final void onStreakDataLoaded(StreakState streakState) {
        ((StreakContract.View) this.view).setStreakData(streakState.getType());
        this.shouldRefresh = true;
    }

    @Override
    protected void onSyncUpdated() {
        loadStreak();
    }

    private void loadStreak() {
        // Subscriptions are never removed one by one, so each reload adds one more to the
        // composite until destroy.
        this.subscriptions.add(this.model.getDays().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new StreakConsumer(this)));
    }

    final void showStreakState(StreakState streakState) {
        updateStreakView(streakState);
    }

    private void updateStreakView(StreakState streakState) {
        ((StreakContract.View) this.view).setCtaTextRes(this.model.getDayLabelRes(streakState));
        // The CTA text is already set for every type; each case then fills only the fields its
        // type uses, and any other type changes nothing else.
        switch (streakState.getType()) {
            case CurrentStreak:
                ((StreakContract.View) this.view).setTitles(this.model.getDayDescription(streakState), this.model.getDayLabel(streakState));
                return;
            // Both record variants show the same single message.
            case RecordStreak:
            case RecordStreakExtended:
                ((StreakContract.View) this.view).setMessage(this.model.getDayDescription(streakState));
                return;
            case NoStreak:
                // The view's progress changes only when this second asynchronous load delivers its
                // value.
                this.subscriptions.add(this.model.getProgressValues().subscribeOn(Schedulers.computation()).observeOn(this.scheduler).subscribe(new PreferenceFloatConsumer(this)));
                return;
            default:
                return;
        }
    }

    /**
     * A null percent fails on unboxing; the goal check uses the same value that the progress
     * display gets.
     */
    private void updatePercent(Float percent) {
        ((StreakContract.View) this.view).setProgress(percent, this.model.isGoalReached(percent.floatValue()));
    }

    // Static entry point so the progress consumer can reach the private updatePercent.
    static void dispatchPercent(StreakPresenter presenter, Float percent) {
        presenter.updatePercent(percent);
    }
}
