/*
 * Lazily sets an activity's content view through data binding and caches the result. The first
 * getValue call runs DataBindingUtil.setContentView with the stored layout on the given activity.
 * Every later call returns that cached binding, whatever activity is passed.
 */
package app.core;

import android.databinding.DataBindingUtil;
import android.app.Activity;
import android.databinding.ViewDataBinding;
import android.support.annotation.LayoutRes;

import kotlin.jvm.internal.Intrinsics;
import kotlin.reflect.KProperty;

public final class ActivityBindingDelegate<T extends ViewDataBinding> {
  private final int layoutRes;
  private T binding;

  public ActivityBindingDelegate(@LayoutRes int layoutRes) {
    this.layoutRes = layoutRes;
  }

  @SuppressWarnings("unused")
  public final T getValue(Activity thisRef, KProperty<?> property) {
    Intrinsics.checkParameterIsNotNull(thisRef, "thisRef");
    Intrinsics.checkParameterIsNotNull(property, "property");

    if (binding == null) {
      binding = DataBindingUtil.setContentView(thisRef, layoutRes);
    }

    // When setContentView gives no binding, Intrinsics.throwNpe throws instead of returning null.
    if (binding == null) {
      Intrinsics.throwNpe();
    }

    return binding;
  }
}
