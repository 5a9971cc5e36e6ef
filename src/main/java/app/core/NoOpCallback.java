package app.core;

/**
 * A RequestStateListener whose four callbacks do nothing, for callers that need one.
 */
public class NoOpCallback implements RequestStateListener {
  @Override public void onStart() {
    // no operation
  }

  @Override public void onStop() {
    // no operation
  }

  @Override public void onPause() {
    // no operation
  }

  @Override public void onResume() {
    // no operation
  }
}
