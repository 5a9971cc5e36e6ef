/*
 * RxJava 1 action that casts each emitted unit system to Integer and passes it to
 * DayOverviewPresenter.onUnitSystemLoaded.
 */
package app.core;

import rx.functions.Action1;

class DayOverviewUnitSystemConsumer implements Action1 {

  private final DayOverviewPresenter presenter;

  public DayOverviewUnitSystemConsumer(DayOverviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void call(Object unitSystem) {
    presenter.onUnitSystemLoaded((Integer) unitSystem);
  }
}
