package app.core;

/**
 * Forwards each received value, null included, straight to updateVisibility.
 */
class BooleanCallbackAdapter implements ValueConsumer<Boolean> {

  private final ClusterScrollView delegate;

  public BooleanCallbackAdapter(ClusterScrollView delegate) {
    this.delegate = delegate;
  }

  @Override
  public void accept(Boolean aBoolean) {
    delegate.updateVisibility(aBoolean);
  }
}
