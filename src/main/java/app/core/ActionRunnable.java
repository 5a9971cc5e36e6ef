/*
 * Adapts a SharingFragment.DeferredAction to Runnable; each run call invokes that action's perform
 * method.
 */
package app.core;

class ActionRunnable implements Runnable {
    private final SharingFragment.DeferredAction target;
    public ActionRunnable(SharingFragment.DeferredAction target) {
        this.target = target;
    }

    @Override
    public void run() {
        target.perform();
    }
}
