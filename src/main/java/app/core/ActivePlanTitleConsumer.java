/*
 * RxJava 1 action that casts each emitted title to String and passes it to
 * PlanProgressInfoPresenter.showPlanTitle.
 */
package app.core;

import rx.functions.Action1;

class ActivePlanTitleConsumer implements Action1 {

  private final PlanProgressInfoPresenter presenter;

  public ActivePlanTitleConsumer(PlanProgressInfoPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Object title) {
    presenter.showPlanTitle((String) title);
  }
}
