/*
 * Forwards each Boolean this RxJava consumer receives, unchanged, to the wrapped view's visibility
 * update.
 */
package app.core;

import io.reactivex.functions.Consumer;

class BooleanCallbackAdapter implements Consumer<Boolean> {

  private final ClusterScrollView delegate;

  public BooleanCallbackAdapter(ClusterScrollView delegate) {
    this.delegate = delegate;
  }

  @Override
  public void accept(Boolean aBoolean) throws Exception {
    delegate.updateVisibility(aBoolean);
  }
}
