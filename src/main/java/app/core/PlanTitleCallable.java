package app.core;

import app.core.SX;

/**
 * Defers the plan title lookup until call(), which returns the provider's result.
 */
class PlanTitleCallable implements SX {

  private final PlanTitleProvider provider;

  public PlanTitleCallable(PlanTitleProvider provider) {
    this.provider = provider;
  }

  @Override
  public Object call() {
    return provider.loadPlanTitle();
  }
}
