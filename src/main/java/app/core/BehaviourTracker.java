/*
 * Follows the lifecycle of activities that implement PopupHost, keeping one ActivityState per
 * activity with its session tracker, task queue and started flag. The tracker registers on the
 * default EventBus when the first such activity is created and unregisters when the last is
 * destroyed, so onEvent receives BehaviourEvents only while a tracked activity exists. Each event
 * starts a background task for that activity's state. loadBehaviours collects the presenters'
 * behaviour ids plus the popup id and reads them from the behaviour content provider, and the
 * static helpers update one stored behaviour's count and timestamp.
 */
package app.core;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.util.LongSparseArray;

import com.newrelic.agent.android.instrumentation.AsyncTaskInstrumentation;
import com.newrelic.agent.android.instrumentation.Instrumented;
import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;
import com.dradatro.android.common.util.DradatroBaseApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.WeakHashMap;
import java.util.concurrent.Executor;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@Instrumented
public class BehaviourTracker implements Application.ActivityLifecycleCallbacks {

    private final WeakHashMap<Activity, ActivityState> activityStates = new WeakHashMap<>(2);

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        // Activities that are not PopupHosts never enter the map, so every other callback ignores
        // them.
        if (!(activity instanceof PopupHost)) {
            return;
        }
        // This check runs before the put below, so only the first tracked activity registers; an
        // activity that is already in the map skips registration because the map is not empty.
        if (activityStates.isEmpty()) {
            EventBus.getDefault().register(this);
        }
        final ActivityState activityState;
        if (activityStates.containsKey(activity)) {
            activityState = activityStates.get(activity);
        } else {
            // The Handler is created on the thread running this callback, tying the queue to that
            // thread's looper; started stays false until onActivityStarted.
            activityState = new ActivityState(activity, SessionTracker.forActivity(activity), new TaskQueue(new Handler()), false);
            activityStates.put(activity, activityState);
        }
        ((PopupHost) activity).setPopupListener(new BehaviourTracker.PopupListener() {
        });
    }

    @Override
    public void onActivityStarted(Activity activity) {
        final ActivityState activityState = activityStates.get(activity);
        if (activityState == null) {
            return;
        }
        if (activityState.handler != null) {
            activityState.handler.setStarted(true);
        }
        activityState.started = true;
    }

    @Override
    public void onActivityResumed(Activity activity) {
        final ActivityState activityState = activityStates.get(activity);
        if (activityState == null) {
            return;
        }
        activityState.session.setInForeground(true);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        final ActivityState activityState = activityStates.get(activity);
        if (activityState == null) {
            return;
        }
        activityState.session.setInForeground(false);
    }

    @Override
    public void onActivityStopped(Activity activity) {
        final ActivityState activityState = activityStates.get(activity);
        if (activityState == null) {
            return;
        }
        if (activityState.handler != null) {
            activityState.handler.clear();
            activityState.handler.setStarted(false);
        }
        activityState.started = false;
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

    }

    @Override
    public void onActivityDestroyed(Activity activity) {
        // Removing the entry first means later events for this activity find no state, so
        // notifyBehaviours never sees the activity field that is nulled two lines below.
        final ActivityState activityState = activityStates.remove(activity);
        if (activityState == null) {
            return;
        }
        activityState.session.close();
        activityState.activity = null;
        // Unregisters once the last tracked activity is gone, mirroring the registration in
        // onActivityCreated.
        if (activityStates.isEmpty()) {
            EventBus.getDefault().unregister(this);
        }
    }

    private void notifyBehaviours(@NonNull final ActivityState activityState, final long id, final BehaviourAwarePresenter... presenters) {
        // The background task gets the application context, not the activity.
        // activityState.activity is non-null here because only states still in the map reach this
        // method.
        final Context context = activityState.activity.getApplicationContext();
        BehaviourNotifyTask task = new BehaviourNotifyTask(this, activityState, id, presenters, context);
        Executor executor = AsyncTask.THREAD_POOL_EXECUTOR;
        Void[] params = new Void[0];
        // Tasks that are AsyncTask subclasses start through AsyncTaskInstrumentation; either way
        // they run on the shared thread pool with no parameters.
        if (!(task instanceof AsyncTask)) {
            task.executeOnExecutor(executor, params);
        } else {
            AsyncTaskInstrumentation.executeOnExecutor(task, executor, params);
        }
    }

    /**
     * Ids come from each presenter in array order, with popUpId added last: presenters [3,4] and
     * [7] with popUpId 9 give [3,4,7,9]. Duplicates are kept, and null presenters yield just the
     * popup id.
     */
    final LongSparseArray<Behaviour> loadBehaviours(final Context context, final long popUpId, final BehaviourAwarePresenter[] presenters) {
        final List<Long> behaviourIds = collectBehaviourIds(presenters);
        behaviourIds.add(popUpId);

        return BehaviourContentProviderManager.getInstance(context).getBehaviours(behaviourIds);
    }

    private List<Long> collectBehaviourIds(final BehaviourAwarePresenter[] presenters) {
        List<Long> behaviourIds = new ArrayList<>();
        if (presenters != null) {
            for (BehaviourAwarePresenter behaviourAware : presenters) {
                behaviourIds.addAll(Arrays.asList(behaviourAware.getBehaviourIds()));
            }
        }
        return behaviourIds;
    }

    /**
     * Runs on the main thread, like the lifecycle callbacks that change the map; events for
     * untracked activities are dropped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BehaviourEvent behaviourEvent) {
        final ActivityState activityState = activityStates.get(behaviourEvent.getActivity());
        if (activityState == null) {
            return;
        }
        notifyBehaviours(activityState, behaviourEvent.getId(), behaviourEvent.getBehaviours());
    }

    class ActivityState {
        private Activity activity;

        public ActivityState(Activity activity, SessionTracker session, TaskQueue handler, boolean started) {
            this.activity = activity;
            this.session = session;
            this.handler = handler;
            this.started = started;
        }

        private SessionTracker session;
        TaskQueue handler;
        /**
         * Volatile, so a value written by onActivityStarted or onActivityStopped is seen by reads
         * on other threads.
         */
        volatile boolean started;
    }

    /**
     * Reads, increments, stamps and saves one behaviour synchronously on the calling thread, using
     * the base application as the context.
     */
    public static void recordBehaviour(long id) {
        BehaviourContentProviderManager behaviourManager = BehaviourContentProviderManager.getInstance(DradatroBaseApplication.getInstance());
        Behaviour behaviour = behaviourManager.getBehaviour(id);
        behaviour.increment();
        behaviour.setLastTimestamp(System.currentTimeMillis());
        behaviourManager.saveBehaviour(behaviour);
    }

    /**
     * Unlike notifyBehaviours, this uses execute, which runs on AsyncTask's default executor
     * rather than the thread pool.
     */
    public static void updateBehaviourAsync(long id) {
        UpdateBehaviourTask task = new UpdateBehaviourTask(id);
        Void[] params = new Void[0];
        if (!(task instanceof AsyncTask)) {
            task.execute(params);
        } else {
            AsyncTaskInstrumentation.execute((AsyncTask) task, params);
        }
    }

    public interface PopupHost {
        void setPopupListener(BehaviourTracker.PopupListener listener);
    }

    public interface PopupListener {
    }
}
