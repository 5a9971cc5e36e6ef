/*
 * Runnable that makes the given Navigator show its credentials-changed dialog when run.
 */
package app.core;

class GoldWelcomeRunnable implements Runnable {
  private final Navigator activity;

  public GoldWelcomeRunnable(Navigator activity) {
    this.activity = activity;
  }

  @Override
  public void run() {
    activity.showCredentialsChangedDialog();
  }
}
