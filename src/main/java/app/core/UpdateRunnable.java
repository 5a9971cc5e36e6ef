/*
 * Posted by UserCardView.scheduleUpdate so that updateViews runs later on the handler's thread.
 */
package app.core;

class UpdateRunnable implements Runnable {

    private final UserCardView host;

    public UpdateRunnable(UserCardView host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.updateViews();
    }
}
