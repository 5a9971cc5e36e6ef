package app.core;

import app.core.SW;

/**
 * Passes each unit-system value to the presenter. Items must be Integer.
 */
class DayOverviewUnitSystemConsumer implements SW {

  private final DayOverviewPresenter presenter;

  public DayOverviewUnitSystemConsumer(DayOverviewPresenter presenter) {
    this.presenter = presenter;
  }

  @Override
  public void ˎ(Object integer) {
    presenter.onUnitSystemLoaded((Integer) integer);
  }
}
