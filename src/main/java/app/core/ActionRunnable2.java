package app.core;

/**
 * Runs the handler's action whenever it is posted or executed.
 */
class ActionRunnable2 implements Runnable {
    private final ActionHandler action;

    public ActionRunnable2(ActionHandler action) {
        this.action = action;
    }

    @Override
    public void run() {
        action.performAction();
    }
}
