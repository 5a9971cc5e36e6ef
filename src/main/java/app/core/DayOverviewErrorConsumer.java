package app.core;

import app.core.SW;

/**
 * Shared stateless handler that logs unit-system errors. Items must be Throwable.
 */
class DayOverviewErrorConsumer implements SW {

  public static final DayOverviewErrorConsumer instance = new DayOverviewErrorConsumer();

  public DayOverviewErrorConsumer() {
  }

  @Override
  public void ˎ(Object throwable) {
    DayOverviewPresenter.logUnitSystemError((Throwable) throwable);
  }
}
