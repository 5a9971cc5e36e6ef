/*
 * Closeable whose close body runs at most once, under a private lock. The first call marks it
 * closed, releases it from its owner if one is set, and drops the owner and the callback.
 */
package app.core;

import java.io.Closeable;

public class CloseOnce implements Closeable {

    private CloseOwner owner;
    private Object lock = new Object();
    private boolean closed;
    private Runnable onClose;

    @Override
    public void close() {
        synchronized (lock) {
            if (!closed) {
                closed = true;
                if (owner != null) {
                    owner.release(this);
                }
                owner = null;
                onClose = null;
            }
        }
    }
}
