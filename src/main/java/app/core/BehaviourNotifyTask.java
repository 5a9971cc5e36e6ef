package app.core;

import android.content.Context;
import android.os.AsyncTask;
import android.support.v4.util.LongSparseArray;

import java.util.ArrayList;
import java.util.List;

/**
 * Loads the history of the presenters' behaviours off the main thread, keeps the presenters whose
 * filter lets them show, and queues them on the activity's task queue while it is started.
 */
class BehaviourNotifyTask extends AsyncTask<Void, Void, List<BehaviourAwarePresenter>> {

    private final BehaviourTracker tracker;
    private final BehaviourTracker.ActivityState activityState;
    private final long id;
    private final BehaviourAwarePresenter[] presenters;
    private final Context context;

    BehaviourNotifyTask(BehaviourTracker tracker, BehaviourTracker.ActivityState activityState, long id, BehaviourAwarePresenter[] presenters, Context context) {
        this.tracker = tracker;
        this.activityState = activityState;
        this.id = id;
        this.presenters = presenters;
        this.context = context;
    }

    @Override
    protected List<BehaviourAwarePresenter> doInBackground(Void... params) {
        LongSparseArray<Behaviour> history = tracker.loadBehaviours(context, id, presenters);
        List<BehaviourAwarePresenter> passed = new ArrayList<>();
        if (presenters != null) {
            for (BehaviourAwarePresenter presenter : presenters) {
                if (presenter.filter(history)) {
                    passed.add(presenter);
                }
            }
        }
        return passed;
    }

    @Override
    protected void onPostExecute(List<BehaviourAwarePresenter> passed) {
        // The activity may have stopped meanwhile; a stopped activity shows nothing.
        if (!activityState.started || activityState.handler == null) {
            return;
        }
        for (BehaviourAwarePresenter presenter : passed) {
            activityState.handler.enqueue(new RuleEvaluator(presenter));
        }
    }
}
