/*
 * Declares the setters that a bar-chart month item view offers, and an abstract presenter base
 * typed to that view, which passes View.class to the BasePresenter constructor.
 */
package com.dradatro.android.ui.barchart.monthitem;

import app.core.BasePresenter;
import app.core.Marker;

public interface BarChartMonthItemContract  {

  interface View  extends Marker {

    void setType(int type);

    void setBottomText(String text);

    void setTopText(String text);

    void setTopTextVisible(boolean visible);

    void setBarScaling(long scaleMin, long scaleMax);

  }

  public abstract static class ViewTypeRef  extends BasePresenter<BarChartMonthItemContract.View> {

    public ViewTypeRef() {
      super(BarChartMonthItemContract.View.class);
    }

  }

}
