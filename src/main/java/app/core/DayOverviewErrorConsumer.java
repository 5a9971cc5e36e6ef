/*
 * Shared RxJava 1 error action that casts the failure to Throwable and logs it through
 * DayOverviewPresenter.logUnitSystemError.
 */
package app.core;

import rx.functions.Action1;

class DayOverviewErrorConsumer implements Action1 {

  public static final DayOverviewErrorConsumer instance = new DayOverviewErrorConsumer();

  public DayOverviewErrorConsumer() {
  }

  @Override
  public void call(Object throwable) {
    DayOverviewPresenter.logUnitSystemError((Throwable) throwable);
  }
}
