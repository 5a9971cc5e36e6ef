/*
 * Sets the three presenter fields of a TodayFragment from injected Providers. inject accepts an
 * Object and casts it, and injectFragment asks each provider for one presenter per call. The
 * static setters then assign the fields directly, which requires those fields to be visible from
 * this class.
 */
package app.core;

import com.dradatro.android.me.modules.today.TodayFragment;

import javax.inject.Provider;

import app.core.InstanceInjector;

public final class TodayFragmentMembersInjector implements InstanceInjector {
  private Provider<DayOverviewPresenter> dayOverviewPresenterProvider;

  private Provider<WeekOverviewPresenter> weekOverviewPresenterProvider;

  private Provider<PlanProgressInfoPresenter> planProgressInfoPresenterProvider;

  public TodayFragmentMembersInjector(
      Provider<DayOverviewPresenter> dayOverviewPresenterProvider,
      Provider<WeekOverviewPresenter> weekOverviewPresenterProvider,
      Provider<PlanProgressInfoPresenter> planProgressInfoPresenterProvider) {
    this.dayOverviewPresenterProvider = dayOverviewPresenterProvider;
    this.weekOverviewPresenterProvider = weekOverviewPresenterProvider;
    this.planProgressInfoPresenterProvider = planProgressInfoPresenterProvider;
  }

  @Override
  public void inject(Object instance) {
    // Any object that is not a TodayFragment throws ClassCastException here.
    injectFragment((TodayFragment) instance);
  }

  public void injectFragment(TodayFragment fragment) {
    // The providers are queried on every injection, so injecting the same fragment twice replaces
    // its presenters with whatever the providers return at that time.
    injectDayOverviewPresenter(fragment, dayOverviewPresenterProvider.get());
    injectWeekOverviewPresenter(fragment, weekOverviewPresenterProvider.get());
    injectPlanProgressInfoPresenter(fragment, planProgressInfoPresenterProvider.get());
  }

  /**
   * The static setters need no injector instance and can set a single presenter on their own.
   */
  public static void injectDayOverviewPresenter(
      TodayFragment instance, DayOverviewPresenter dayOverviewPresenter) {
    instance.dayOverviewPresenter = dayOverviewPresenter;
  }

  public static void injectWeekOverviewPresenter(
      TodayFragment instance, WeekOverviewPresenter weekOverviewPresenter) {
    instance.weekOverviewPresenter = weekOverviewPresenter;
  }

  public static void injectPlanProgressInfoPresenter(
      TodayFragment instance, PlanProgressInfoPresenter planProgressInfoPresenter) {
    instance.planProgressInfoPresenter = planProgressInfoPresenter;
  }
}
