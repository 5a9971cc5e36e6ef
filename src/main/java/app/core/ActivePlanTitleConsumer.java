package app.core;

import app.core.SW;

/**
 * Hands each emitted title to the presenter. Items must be String; null passes through.
 */
class ActivePlanTitleConsumer implements SW {

  private final PlanProgressInfoPresenter presenter;

  public ActivePlanTitleConsumer(PlanProgressInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void ˎ(Object title) {
    presenter.showPlanTitle((String) title);
  }
}
