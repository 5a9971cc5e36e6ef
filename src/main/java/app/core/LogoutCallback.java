/*
 * Dialog button callback that passes the dialog's builder to Navigator.logoutAndRestart.
 */
package app.core;

class LogoutCallback implements DialogBuilder.ButtonCallback {
  private final Navigator navigator;

  public LogoutCallback(Navigator navigator) {
    this.navigator = navigator;
  }

  @Override
  public void onClick(DialogBuilder builder) {
    navigator.logoutAndRestart(builder);
  }
}
