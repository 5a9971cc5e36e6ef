/*
 * Wraps a StartTarget so that its start() call can be handed to anything that runs a Runnable
 * later.
 */
package app.core;

class DeferredStartRunnable implements Runnable {
    private final StartTarget target;

    public DeferredStartRunnable(final StartTarget target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.start();
    }

}
