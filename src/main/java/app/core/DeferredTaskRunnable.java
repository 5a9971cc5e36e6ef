/*
 * Adapts a DeferredTask to Runnable, calling its runTask on each run.
 */
package app.core;

class DeferredTaskRunnable implements Runnable {
    final DeferredTask outer;
    DeferredTaskRunnable(DeferredTask outer) {
        this.outer = outer;
    }

    @Override
    public void run() {
        outer.runTask();
    }
}
