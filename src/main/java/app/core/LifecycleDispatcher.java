/*
 * Feeds ON_CREATE, ON_START, ON_STOP and ON_DESTROY into a LifecycleRegistry by posting them to
 * the front of the constructing thread's Handler queue. Before a new event is posted, any earlier
 * one still pending is run directly. This keeps the registry seeing events in call order even when
 * two arrive before the queue runs.
 */
package app.core;

import android.arch.lifecycle.LifecycleRegistry;
import android.arch.lifecycle.Lifecycle;
import android.os.Handler;
import android.support.annotation.NonNull;

public class LifecycleDispatcher {
    private final Handler handler;
    private final LifecycleRegistry lifecycle;
    private DispatchRunnable pending;

    static class DispatchRunnable implements Runnable {
        final Lifecycle.Event event;
        @NonNull
        private final LifecycleRegistry lifecycle;
        private boolean dispatched = false;

        DispatchRunnable(@NonNull LifecycleRegistry lifecycle, Lifecycle.Event event) {
            this.lifecycle = lifecycle;
            this.event = event;
        }

        @Override
        public void run() {
            // The flag makes each event reach the registry once, whether dispatchEvent runs it
            // directly first or the handler does.
            if (!dispatched) {
                lifecycle.handleLifecycleEvent(event);
                dispatched = true;
            }
        }
    }

    public LifecycleDispatcher(@NonNull LifecycleOwner owner) {
        lifecycle = new LifecycleRegistry(owner);
        handler = new Handler();
    }

    private void dispatchEvent(Lifecycle.Event event) {
        if (pending != null) {
            pending.run();
        }

        pending = new DispatchRunnable(lifecycle, event);
        handler.postAtFrontOfQueue(pending);
    }

    public void onCreate() {
        dispatchEvent(Lifecycle.Event.ON_CREATE);
    }

    public void onStart() {
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    public void onStartRestart() {
        dispatchEvent(Lifecycle.Event.ON_START);
    }

    public void onDestroy() {
        // This second dispatch runs ON_STOP synchronously before queueing ON_DESTROY.
        dispatchEvent(Lifecycle.Event.ON_STOP);
        dispatchEvent(Lifecycle.Event.ON_DESTROY);
    }

    public Lifecycle getLifecycle() {
        return lifecycle;
    }
}
