/*
 * Process-wide singleton queue of deep-link handler steps, consumed one at a time as matching
 * events arrive. setHandlers replaces the whole queue. dispatch runs the head step only when the
 * event is an instance of its handled class, removing the step first, and empties the queue when
 * that step returns false. Locking on the instance keeps peek and pop together, while the handler
 * itself runs outside the lock.
 */
package app.core;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;

import java.util.LinkedList;
import java.util.List;

public class DeepLinkQueue {
    /**
     * volatile so the double-checked lazy init in getInstance publishes a fully built object.
     */
    private static volatile DeepLinkQueue instance;
    private final LinkedList<QueuedDeepLinkHandler> handlers = new LinkedList<>();

    public static DeepLinkQueue getInstance() {
        if (instance == null) {
            synchronized (DeepLinkQueue.class) {
                if (instance == null) {
                    instance = new DeepLinkQueue();
                }
            }
        }

        return instance;
    }

    public synchronized void setHandlers(@NonNull List<QueuedDeepLinkHandler> incomingHandlers, @NonNull DeepLinkOpenType openType) {
        handlers.clear();

        if (incomingHandlers.isEmpty()) {
            return;
        }

        // For modal or push opens, only the tail from the last ActivityHandler onward is kept, so
        // [A, act1, B, act2, C] becomes [act2, C]. With no ActivityHandler the queue stays empty.
        if (openType.isModalOrPush()) {
            for (int index = incomingHandlers.size() - 1; index >= 0; index--) {
                if (incomingHandlers.get(index) instanceof ActivityHandler) {
                    handlers.addAll(incomingHandlers.subList(index, incomingHandlers.size()));
                    return;
                }
            }
        } else {
            handlers.addAll(incomingHandlers);
        }
    }

    public <T> void dispatch(T eventObject) {
        QueuedDeepLinkHandler<T> peekedHandler;

        synchronized (this) {
            peekedHandler = peekHandler();

            if (peekedHandler == null) {
                return;
            }

            // An event of another type leaves the head in place, waiting for a matching event.
            if (!peekedHandler.getHandledClass().isInstance(eventObject)) {
                return;
            }

            popHandler();
        }

        // A false result drops every remaining step.
        if (!peekedHandler.handle(eventObject)) {
            clearHandlers();
        }
    }

    @Nullable
    private synchronized QueuedDeepLinkHandler peekHandler() {
        if (handlers.isEmpty()) {
            return null;
        } else {
            return handlers.getFirst();
        }
    }

    private synchronized void popHandler() {
        if (handlers.isEmpty()) {
            return;
        }

        handlers.removeFirst();
    }

    private synchronized void clearHandlers() {
        handlers.clear();
    }
}
