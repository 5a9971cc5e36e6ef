/*
 * Runnable whose each run calls restartManager on the ReactManager it was built with.
 */
package app.core;

class ContentUpdateTask implements Runnable {

    private final ReactManager reactManager;

    public ContentUpdateTask(final ReactManager reactManager) {
        this.reactManager = reactManager;
    }

    @Override
    public void run() {
        reactManager.restartManager();
    }
}
