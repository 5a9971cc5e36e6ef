/*
 * Resolves three layouts, a gender picker, a bar-chart month item and a translucent status-bar
 * activity, to their generated binding classes. Both getDataBinder overloads map the layout id to
 * a local index, require the first view to carry the exact tag recorded for that layout and
 * construct the matching binding. getLayoutId maps a tag string back to a layout resource, and
 * UiBrIdNames lets convertBrIdToString name binding field ids.
 */
package com.dradatro.android.ui;

import android.databinding.ViewDataBinding;
import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import app.core.ActivityTranslucentStatusbarBindingImpl;
import app.core.BR;
import com.dradatro.android.me.lite.R;
import app.core.ViewBarChartMonthItemBindingImpl;
import app.core.ViewGenderPickerBindingImpl;
import android.databinding.DataBindingComponent;
import android.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_VIEWGENDERPICKER = 1;
  private static final int LAYOUT_VIEWBARCHARTMONTHITEM = 2;
  private static final int LAYOUT_ACTIVITYTRANSLUCENTSTATUSBAR = 3;
  // Maps generated layout ids to the local binder indices above.
  private static final SparseIntArray layoutIds = new SparseIntArray(3);
  static {
    layoutIds.put(R.layout.view_gender_picker, LAYOUT_VIEWGENDERPICKER);
    layoutIds.put(R.layout.view_bar_chart_month_item, LAYOUT_VIEWBARCHARTMONTHITEM);
    layoutIds.put(R.layout.activity_translucent_statusbar, LAYOUT_ACTIVITYTRANSLUCENTSTATUSBAR);
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    int localizedLayoutId = layoutIds.get(layoutId);
    // Unregistered layout ids look up as 0, skip the switch and yield null.
    if (localizedLayoutId > 0) {
      Object tag = view.getTag();
      if(tag == null) throw new RuntimeException("view must have a tag");
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWGENDERPICKER: {
          if ("layout/view_gender_picker_0".equals(tag)) {
            // The gender picker and month-item bindings take a view array, so the single root is
            // wrapped in a one-element array; the status-bar binding takes the view directly.
            return new ViewGenderPickerBindingImpl(bindingComponent, new View[]{view});
          }
          // Trace: R.layout.view_gender_picker maps to 1, and a root tagged
          // "layout/view_gender_picker_0" gives a ViewGenderPickerBindingImpl, while any other
          // non-null tag throws here.
          throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBARCHARTMONTHITEM: {
          if ("layout/view_bar_chart_month_item_0".equals(tag)) {
            return new ViewBarChartMonthItemBindingImpl(bindingComponent, new View[]{view});
          }
          throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
        }
        case  LAYOUT_ACTIVITYTRANSLUCENTSTATUSBAR: {
          if ("layout/activity_translucent_statusbar_0".equals(tag)) {
            return new ActivityTranslucentStatusbarBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for activity_translucent_statusbar is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIds.get(layoutId);
    if (localizedLayoutId > 0) {
      // Only the first view's tag is checked, and the whole array is passed on to the binding
      // constructor.
      Object tag = views[0].getTag();
      if(tag == null) throw new RuntimeException("view must have a tag");
      // The status-bar layout has no case here, so for that layout this overload returns null
      // after the tag check.
      switch(localizedLayoutId) {
        case  LAYOUT_VIEWGENDERPICKER: {
          if ("layout/view_gender_picker_0".equals(tag)) {
            return new ViewGenderPickerBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_gender_picker is invalid. Received: " + tag);
        }
        case  LAYOUT_VIEWBARCHARTMONTHITEM: {
          if ("layout/view_bar_chart_month_item_0".equals(tag)) {
            return new ViewBarChartMonthItemBindingImpl(bindingComponent, views);
          }
          throw new IllegalArgumentException("The tag for view_bar_chart_month_item is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }
  @Override
  public int getLayoutId(String tag) {
    // Null or unknown tags map to 0, the same value an unknown layout id gets in the lookups
    // above.
    if (tag == null) {
      return 0;
    }
    switch(tag) {
      case "layout/view_bar_chart_month_item_0": {
        return R.layout.view_bar_chart_month_item;
      }
      case "layout/view_gender_picker_0": {
        return R.layout.view_gender_picker;
      }
      case "layout/activity_translucent_statusbar_0": {
        return R.layout.activity_translucent_statusbar;
      }
    }
    return 0;
  }
  @Override
  public String convertBrIdToString(int id) {
    return UiBrIdNames.names.get(id);
  }
  static class UiBrIdNames {
    /**
     * The capacity 13 matches the thirteen names added below, and unknown ids return null from
     * get.
     */
    final static SparseArray<String> names = new SparseArray<>(13);
    static {
      names.put(BR._all, "_all");
      names.put(BR.errorText, "errorText");
      names.put(BR.isErrorShown, "isErrorShown");
      names.put(BR.topTextVisible, "topTextVisible");
      names.put(BR.rowText, "rowText");
      names.put(BR.iconDrawable, "iconDrawable");
      names.put(BR.data, "data");
      names.put(BR.listener, "listener");
      names.put(BR.position, "position");
      names.put(BR.title, "title");
      names.put(BR.ctaClickListener, "ctaClickListener");
      names.put(BR.value, "value");
      names.put(BR.clickListener, "clickListener");
    }
  }
}
