/*
 * Holds a fixed list of leading handlers given at construction. prependAndDispatch puts them
 * before a route's handlers and passes the combined list, with the open type, to the shared
 * DeepLinkQueue.
 */
package app.core;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.dradatro.android.deeplinking.engine.data.DeepLinkOpenType;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Base for routers: puts its own handlers in front of a route's handlers and hands them to the queue.
 */
public class DeepLinkRouter {
    protected Context context;
    private final List<QueuedDeepLinkHandler> handlers;

    public DeepLinkRouter(@NonNull Context context, @Nullable QueuedDeepLinkHandler... handlers) {
        this.context = context;

        if (handlers == null) {
            // A null varargs array, as from passing an explicit null, becomes an empty list.
            this.handlers = Collections.emptyList();
        } else {
            this.handlers = Arrays.asList(handlers);
        }
    }

    protected final void prependAndDispatch(@NonNull List<QueuedDeepLinkHandler> handlerList, @NonNull DeepLinkOpenType openType) {
        // This inserts into the caller's list, so that list must be modifiable. setHandlers may
        // still trim the front for modal or push opens.
        handlerList.addAll(0, this.handlers);

        DeepLinkQueue.getInstance().setHandlers(handlerList, openType);
    }
}
