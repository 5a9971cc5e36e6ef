/*
 * Func0 for Observable.defer that calls loadPlanTitle again for every subscriber.
 */
package app.core;

import rx.functions.Func0;

class PlanTitleCallable implements Func0 {

  private final PlanTitleProvider provider;

  public PlanTitleCallable(PlanTitleProvider provider) {
    this.provider = provider;
  }

  @Override
  public Object call() {
    return provider.loadPlanTitle();
  }
}
