/*
 * Runs queued behaviour rules one at a time: each rule is evaluated on the focus-queue thread, and
 * if it is satisfied its action runs on the main thread after the rule's delay, then the next rule
 * starts. setForeground(true) starts a run through startProcessing. Each processQueue call either
 * schedules the head rule or clears the processing flag, which ends the chain until the next
 * start. A rule stays at the head of pendingRules until evaluate rejects it, its action runs, or
 * the queue is cleared. So a run stopped by the readiness check retries the same rule later, and
 * subclasses decide readiness through isReadyToRun.
 */
package app.core;

import android.os.Handler;
import android.os.SystemClock;
import android.support.v4.util.LongSparseArray;

import com.dradatro.android.common.contentProvider.behaviour.BehaviourContentProviderManager;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Processes the queued behaviour rules one after another on the focus queue handler.
 */
abstract class BehaviourQueueHandler implements BehaviourRuleListener {
    private static final String TAG = BehaviourQueueHandler.class.getSimpleName();
    /**
     * the main handler that runs a satisfied rule after its delay
     */
    private Handler delayHandler;
    /**
     * the queue-Thread
     */
    private Handler focusHandler;
    /**
     * currently all rules within this queue
     */
    private volatile BlockingQueue<BehaviourRule> pendingRules;
    /**
     * Whether the queue may process rules.
     */
    private boolean enabled;
    /**
     * Whether rules may currently be processed.
     * This state is set from outside of this class
     */
    private boolean foreground;
    /**
     * Whether the queue is currently being processed.
     */
    private boolean processing;
    /**
     * Always this object, so notifySatisfied reports back to the subclass's own
     * BehaviourRuleListener methods.
     */
    private BehaviourRuleListener listener;

    public BehaviourQueueHandler() {
        this.pendingRules = new LinkedBlockingQueue<>();
        this.delayHandler = BackgroundHandlers.getInstance().getMainHandler();
        this.focusHandler = BackgroundHandlers.getInstance().getHandler("handlerFocusQueue");
        this.enabled = true;
        this.foreground = false;
        this.processing = false;
        this.listener = this;
    }

    public void setForeground(boolean state) {
        this.foreground = state;
        if (foreground) {
            startProcessing();
        }
    }

    public void clearQueue() {
        pendingRules.clear();
        processQueue();
    }

    @Override
    protected void finalize() throws Throwable {
        clearQueue();
        // Only callbacks posted with this object as token are removed here, which covers the steps
        // processQueue posts.
        focusHandler.removeCallbacksAndMessages(this);
    }

    /**
     * Starts the processing of the queue from the beginning
     */
    private synchronized void startProcessing() {
        // The flag keeps a second setForeground(true) from starting a parallel chain while a rule
        // is still in flight.
        if (!processing) {
            processing = true;
            processQueue();
        }
    }

    /**
     * removes the first pending rule from the queue and triggers its processing.
     */
    private synchronized void processQueue() {
        if (enabled && foreground) {
            //process next rule
            if (pendingRules.size() > 0) {
                // Posted with this object as token at the current uptime, so the step runs on the
                // focus thread as soon as possible and can be cancelled through
                // removeCallbacksAndMessages(this).
                focusHandler.postAtTime(new Runnable() {
                    @Override
                    public void run() {
                        // peek rather than poll keeps the rule queued until its outcome is known;
                        // the queue may have been cleared since posting, hence the null check.
                        final BehaviourRule rule = pendingRules.peek();
                        if (rule != null) {
                            // Fetch behaviours needed for analysis
                            final List<Long> allBehaviourIds = new ArrayList<>(rule.getBehaviourIds());
                            final Long behaviourId = rule.getPrimaryBehaviourId();
                            if (behaviourId != null) {
                                allBehaviourIds.add(behaviourId);
                            }
                            LongSparseArray<Behaviour> allBehaviours = BehaviourContentProviderManager.getInstance().getBehaviours(allBehaviourIds);
                            Behaviour behaviour = behaviourId != null ? allBehaviours.get(behaviourId) : null;

                            // Process rule
                            if (rule.evaluate(behaviour, allBehaviours)) {
                                delayHandler.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The conditions are checked again because UI readiness,
                                        // enabled or foreground may have changed during the delay;
                                        // if any fails, the rule stays at the head and the chain
                                        // stops until setForeground(true) restarts it.
                                        if (isReadyToRun(rule) && enabled && foreground) {
                                            if (behaviourId != null) {
                                                // This is posted to the focus thread before
                                                // processQueue posts the next step, so the update is
                                                // queued ahead of the next rule's evaluation.
                                                triggerBehaviour(behaviourId);
                                            }
                                            pendingRules.poll();
                                            rule.notifySatisfied(listener);
                                            processQueue();
                                        } else {
                                            Logger.log(TAG, "BehaviourQueueHandler: rules.onSatisfied not called because of UI issue!");
                                            processing = false;
                                        }
                                    }
                                }, rule.getDelay());
                            } else {
                                // A rule whose evaluate fails is dropped for good, and the next
                                // one is tried at once.
                                pendingRules.poll();
                                processQueue();
                            }
                        } else {
                            processing = false;
                        }
                    }
                }, this, SystemClock.uptimeMillis());
            } else {
                processing = false;
            }
        } else {
            processing = false;
        }
    }

    protected abstract boolean isReadyToRun(BehaviourRule rule);

    /**
     * Triggers the behaviour handling
     */
    private void triggerBehaviour(final long behaviourId) {
        focusHandler.post(new Runnable() {
            @Override
            public void run() {
                BehaviourTracker.updateBehaviourAsync(behaviourId);
            }
        });
    }
}
