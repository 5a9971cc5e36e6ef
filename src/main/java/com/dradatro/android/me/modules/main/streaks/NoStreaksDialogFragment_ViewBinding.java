/*
 * Looks up the VideoView in the given root view, stores it in the dialog fragment's video field,
 * and nulls that field again on unbind. The constructor does all the binding, so unbind is the
 * only later call, and it works once: a second call throws.
 */
package com.dradatro.android.me.modules.main.streaks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.VideoView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class NoStreaksDialogFragment_ViewBinding implements Unbinder {
  private NoStreaksDialogFragment target;

  @UiThread
  public NoStreaksDialogFragment_ViewBinding(NoStreaksDialogFragment target, View source) {
    this.target = target;

    target.video = Utils.findRequiredViewAsType(source, R.id.fragment_dialog_no_streaks_video, "field 'video'", VideoView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NoStreaksDialogFragment target = this.target;
    // The nulled target marks the binding as spent, so a repeated unbind fails loudly instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.video = null;
  }
}
