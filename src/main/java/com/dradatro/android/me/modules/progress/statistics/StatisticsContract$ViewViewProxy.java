/*
 * Implements StatisticsContract.View by recording each setter call as a ViewProxy.Action instead
 * of updating a real view. Each action keeps the arguments of its call. In apply it casts the
 * given object to StatisticsContract.View and replays the same setter on it. All four action types
 * report id 0 and are not sticky; ViewProxy.addAction decides how recorded actions are queued and
 * replayed.
 */
package com.dradatro.android.me.modules.progress.statistics;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

import app.core.DonutData;

public class StatisticsContract$ViewViewProxy extends ViewProxy implements StatisticsContract.View {
  @Override
  public Object getView() {
    // Returns the proxy itself, so a caller holding the result still has an object that satisfies
    // StatisticsContract.View.
    return this.asView();
  }

  public StatisticsContract.View asView() {
    return this;
  }

  @Override
  public void setPieData(DonutData<Integer> pieData, boolean animate) {
    // Arguments are captured by reference at call time; the real setPieData runs only when the
    // recorded action is applied.
    this.addAction(new PieDataCall(pieData, animate));
  }

  @Override
  public void setAverageSteps(String average) {
    this.addAction(new AverageStepsCall(average));
  }

  @Override
  public void setBestSteps(String best) {
    this.addAction(new BestStepsCall(best));
  }

  @Override
  public void setPercentOfDaysGoalReached(String value) {
    this.addAction(new PercentOfDaysGoalReachedCall(value));
  }

  /**
   * Replays setPieData with both captured arguments, keeping the animate flag paired with its
   * data.
   */
  static class PieDataCall implements ViewProxy.Action {
    private final DonutData<Integer> pieData;

    private final boolean animate;

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(Object view) {
      // The cast throws ClassCastException if apply is handed anything other than a
      // StatisticsContract.View.
      applyPieData((StatisticsContract.View)view);
    }

    private PieDataCall(DonutData<Integer> pieData, boolean animate) {
      this.pieData = pieData;
      this.animate = animate;
    }

    public void applyPieData(StatisticsContract.View view) {
      view.setPieData(pieData, animate);
    }
  }

  /**
   * Same capture-and-replay pattern for setAverageSteps, holding the string given at call time.
   */
  static class AverageStepsCall implements ViewProxy.Action {
    private final String value;

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(Object view) {
      applyAverageSteps((StatisticsContract.View)view);
    }

    private AverageStepsCall(String value) {
      this.value = value;
    }

    public void applyAverageSteps(StatisticsContract.View view) {
      view.setAverageSteps(value);
    }
  }

  /**
   * Same capture-and-replay pattern for setBestSteps.
   */
  static class BestStepsCall implements ViewProxy.Action {
    private final String value;

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(Object view) {
      applyBestSteps((StatisticsContract.View)view);
    }

    private BestStepsCall(String value) {
      this.value = value;
    }

    public void applyBestSteps(StatisticsContract.View view) {
      view.setBestSteps(value);
    }
  }

  /**
   * Same capture-and-replay pattern for setPercentOfDaysGoalReached, whose string ends up as the
   * chart title.
   */
  static class PercentOfDaysGoalReachedCall implements ViewProxy.Action {
    private final String value;

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(Object view) {
      applyPercentOfDaysGoalReached((StatisticsContract.View)view);
    }

    private PercentOfDaysGoalReachedCall(String value) {
      this.value = value;
    }

    public void applyPercentOfDaysGoalReached(StatisticsContract.View view) {
      view.setPercentOfDaysGoalReached(value);
    }
  }
}
