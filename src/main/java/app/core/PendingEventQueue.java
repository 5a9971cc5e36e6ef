/*
 * Holds JS events in a lock-guarded list and sends them through the React Native app event emitter
 * once two conditions hold. The queue must be active, from onReactActiveChanged, and an emitter
 * must exist, from onReactContextReady. Every enqueue and each of those callbacks tries a flush,
 * so events queued while inactive go out in insertion order on the next qualifying call. onReset
 * discards anything not yet sent.
 */
package app.core;

import android.os.Bundle;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.RCTNativeAppEventEmitter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import kotlin.Unit;

/**
 * Buffers JS events until the React context is available again.
 */
public final class PendingEventQueue implements ReactContextListener, ActiveStateListener, ResetListener {

    private final ReentrantReadWriteLock pendingLock = new ReentrantReadWriteLock();
    /**
     * Each entry pairs an event name with its Bundle payload and stays until a flush drains it or
     * a reset clears it.
     */
    private final ArrayList<KeyValuePair<String, Bundle>> pendingEvents = new ArrayList<>();

    /**
     * Kept from the last ready context and not cleared when the queue becomes inactive. Only
     * emitterReady stops sending.
     */
    private RCTNativeAppEventEmitter eventEmitter;
    private boolean emitterReady;

    /**
     * Mask bit 2 replaces data with a new empty Bundle, so events sent by name alone still carry a
     * non-null payload.
     */
    public static void enqueueEvent$default(PendingEventQueue instance, String name, Bundle data, int mask, Object tag) {
        if ((mask & 2) != 0) {
            data = new Bundle();
        }
        instance.enqueueEvent(name, data);
    }

    public final void enqueueEvent(String name, Bundle data) {
        ReentrantReadWriteLock lock = pendingLock;
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int held = 0;
        // A ReentrantReadWriteLock cannot upgrade a read lock to a write lock. A thread already
        // holding read locks would block forever on writeLock, so it releases its read holds
        // first. When the thread already holds the write lock, held stays 0 and the lock is
        // reentered directly.
        if (lock.getWriteHoldCount() == 0) {
            held = lock.getReadHoldCount();
        }
        for (int index = 0; index < held; index++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        int pending = 0;
        try {
            pendingEvents.add(KeyValue.create(name, data));
        } finally {
            // Read holds are restored before the write lock is released, which the lock allows as
            // a downgrade, so the caller returns holding exactly what it held before.
            for (; pending < held; pending++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
        // Called after the lock is released, so emitting happens outside it.
        flushPendingEvents();
    }

    public final void enqueueEvent(String eventName) {
        enqueueEvent$default(this, eventName, null, 2, null);
    }

    @Override
    public void onReactContextReady(ReactInstanceManager reactInstanceManager, ReactContext context) {
        // The emitter comes from each new context. A later context replaces the earlier emitter,
        // and events still queued go to the new one.
        eventEmitter = context.getJSModule(RCTNativeAppEventEmitter.class);
        flushPendingEvents();
    }

    @Override
    public void onReactActiveChanged(boolean active) {
        // Setting false only pauses sending. Queued events stay and are flushed when it becomes
        // true again.
        emitterReady = active;
        flushPendingEvents();
    }

    @Override
    public void onReset() {
        // Pending events are discarded without being sent.
        clearPendingEvents();
    }

    /**
     * Sends nothing until the queue is active and an emitter has been obtained. Events are copied
     * and removed under the write lock and emitted outside it, so emit never runs while the lock is held.
     */
    private void flushPendingEvents() {
        if (!emitterReady) {
            return;
        }
        RCTNativeAppEventEmitter emitter = eventEmitter;
        if (emitter == null) {
            return;
        }
        List<KeyValuePair<String, Bundle>> snapshot = drainPendingEvents();
        for (KeyValuePair<String, Bundle> pair : snapshot) {
            emitter.emit(pair.getKey(), Arguments.fromBundle(pair.getValue()));
        }
    }

    private List<KeyValuePair<String, Bundle>> drainPendingEvents() {
        ReentrantReadWriteLock lock = pendingLock;
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int held = lock.getWriteHoldCount() == 0 ? lock.getReadHoldCount() : 0;
        for (int index = 0; index < held; index++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        try {
            // Copying and clearing under one write lock means an event added concurrently is
            // either in this snapshot or left for the next flush, never sent twice.
            List<KeyValuePair<String, Bundle>> snapshot = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
            return snapshot;
        } finally {
            for (int index = 0; index < held; index++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }

    private void clearPendingEvents() {
        ReentrantReadWriteLock lock = pendingLock;
        ReentrantReadWriteLock.ReadLock readLock = lock.readLock();
        int held = 0;
        if (lock.getWriteHoldCount() == 0) {
            held = lock.getReadHoldCount();
        }
        for (int index = 0; index < held; index++) {
            readLock.unlock();
        }
        ReentrantReadWriteLock.WriteLock writeLock = lock.writeLock();
        writeLock.lock();
        int pending = 0;
        try {
            pendingEvents.clear();
            Unit unit = Unit.INSTANCE;
        } finally {
            for (; pending < held; pending++) {
                readLock.lock();
            }
            writeLock.unlock();
        }
    }
}
