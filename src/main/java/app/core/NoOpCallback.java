package app.core;

/**
 * A Callback2 whose four callbacks do nothing, for callers that need one.
 */
public class NoOpCallback implements Callback2 {
  @Override public void onStarted() {
    // no operation
  }

  @Override public void onCompleted() {
    // no operation
  }

  @Override public void onCancelled() {
    // no operation
  }

  @Override public void onReset() {
    // no operation
  }
}
