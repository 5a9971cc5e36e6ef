package app.core;

/**
 * Adapts a DataItem to Runnable. run() calls show() on whichever thread runs it.
 */
public class DelegatingRunnable implements Runnable {

    private final DataItem task;

    public DelegatingRunnable(DataItem task) {
        this.task = task;
    }

    @Override
    public void run() {
        task.show();
    }
}
