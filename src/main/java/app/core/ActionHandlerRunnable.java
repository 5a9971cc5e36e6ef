/*
 * Runnable that calls performAction on the ActionHandler it was built with, each time it runs.
 */
package app.core;

class ActionHandlerRunnable implements Runnable {
    private final ActionHandler action;

    public ActionHandlerRunnable(ActionHandler action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.performAction();
    }
}
