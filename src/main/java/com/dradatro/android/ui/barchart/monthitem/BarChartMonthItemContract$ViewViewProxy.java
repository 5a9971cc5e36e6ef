/*
 * Stands in for a BarChartMonthItemContract.View by turning each setter call into a small action
 * object that stores the arguments and is handed to the inherited addAction. When an action's
 * apply is later invoked with the real view, it calls the same setter with the stored values.
 * Every action here reports id 0 and is not sticky.
 */
package com.dradatro.android.ui.barchart.monthitem;

import com.dradatro.android.mvp.view.proxy.ViewProxy;

public class BarChartMonthItemContract$ViewViewProxy extends ViewProxy implements BarChartMonthItemContract.View {

  @Override
  public Object getView() {
    // getView and asView both return the proxy itself, so callers talk to the recorder and not to
    // a real view.
    return this.asView();
  }

  public BarChartMonthItemContract.View asView() {
    return this;
  }

  @Override
  public void setType(int type) {
    // Each call creates its own TypeCall, so repeated calls give separate actions.
    TypeCall call = new TypeCall(type);
    this.addAction(call);
  }

  @Override
  public void setBottomText(String text) {
    BottomTextCall call = new BottomTextCall(text);
    this.addAction(call);
  }

  @Override
  public void setTopText(String text) {
    TopTextCall call = new TopTextCall(text);
    this.addAction(call);
  }

  @Override
  public void setTopTextVisible(boolean visible) {
    TopTextVisibleCall call = new TopTextVisibleCall(visible);
    this.addAction(call);
  }

  @Override
  public void setBarScaling(long scaleMin, long scaleMax) {
    BarScalingCall call = new BarScalingCall(scaleMin, scaleMax);
    this.addAction(call);
  }

  /**
   * Implements the raw Action type, so apply receives an Object and casts it; passing anything
   * that is not a BarChartMonthItemContract.View throws ClassCastException.
   */
  static class TopTextVisibleCall implements ViewProxy.Action {

    private final boolean visible;

    private TopTextVisibleCall(boolean visible) {
      this.visible = visible;
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    public void applyTo(BarChartMonthItemContract.View view) {
      view.setTopTextVisible(this.visible);
    }

    @Override
    public void apply(Object view) {
      this.applyTo((BarChartMonthItemContract.View)view);
    }

  }

  static class BarScalingCall implements ViewProxy.Action {

    private final long scaleMin;

    private final long scaleMax;

    private BarScalingCall(long scaleMin, long scaleMax) {
      // Both bounds are stored unchanged, so scaleMin 0 and scaleMax 100 become setBarScaling(0,
      // 100) on apply.
      this.scaleMin = scaleMin;
      this.scaleMax = scaleMax;
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    public void applyTo(BarChartMonthItemContract.View view) {
      view.setBarScaling(this.scaleMin, this.scaleMax);
    }

    @Override
    public void apply(Object view) {
      this.applyTo((BarChartMonthItemContract.View)view);
    }

  }

  static class TopTextCall implements ViewProxy.Action {

    private final String text;

    private TopTextCall(String text) {
      this.text = text;
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    public void applyTo(BarChartMonthItemContract.View view) {
      view.setTopText(this.text);
    }

    @Override
    public void apply(Object view) {
      this.applyTo((BarChartMonthItemContract.View)view);
    }

  }

  /**
   * Unlike the three raw actions above, this one uses the typed
   * Action<BarChartMonthItemContract.View>, so apply takes the view directly with no cast.
   */
  static class BottomTextCall implements ViewProxy.Action<BarChartMonthItemContract.View> {

    private final String text;

    private BottomTextCall(String text) {
      this.text = text;
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(BarChartMonthItemContract.View view) {
      view.setBottomText(this.text);
    }

  }

  static class TypeCall implements ViewProxy.Action<BarChartMonthItemContract.View> {

    private final int type;

    private TypeCall(int type) {
      this.type = type;
    }

    @Override
    public int getId() {
      return 0;
    }

    @Override
    public boolean isSticky() {
      return false;
    }

    @Override
    public void apply(BarChartMonthItemContract.View view) {
      view.setType(this.type);
    }

  }

}
