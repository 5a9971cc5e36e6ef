package app.core;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

/**
 * Binding of the merge layout view_bar_chart_month_item: its three top-level views (tags 0 to 2:
 * the top text, the bar, the bottom text) and the topTextVisible variable, which shows or hides
 * the top text.
 */
public class ViewBarChartMonthItemBindingImpl extends MonthItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds = null;

  @NonNull
  public final View[] rootViews;

  private long mDirtyFlags = -1;

  public ViewBarChartMonthItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View[] root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }

  private ViewBarChartMonthItemBindingImpl(DataBindingComponent bindingComponent, View[] root, Object[] bindings) {
    super(bindingComponent, root[0], 0, (View) bindings[1], (TextView) bindings[0], (TextView) bindings[2]);
    this.rootViews = root;
    for (View view : root) {
      // The top-level views were found by their tags, so the tags are cleared once held.
      view.setTag(null);
    }
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable) {
    boolean variableSet = true;
    if (BR.topTextVisible == variableId) {
        setTopTextVisible((Boolean) variable);
    } else {
        variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setTopTextVisible(boolean topTextVisible) {
    this.mTopTextVisible = topTextVisible;
    synchronized(this) {
        mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(BR.topTextVisible);
    requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    boolean topTextVisible = mTopTextVisible;
    if ((dirtyFlags & 0x3L) != 0 && this.topText != null) {
      // Hidden but still measured, so the bars of all months keep the same baseline.
      this.topText.setVisibility(topTextVisible ? View.VISIBLE : View.INVISIBLE);
    }
  }
}
