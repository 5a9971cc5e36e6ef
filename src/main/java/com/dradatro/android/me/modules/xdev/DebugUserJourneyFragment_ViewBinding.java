/*
 * Connects the four text views of DebugUserJourneyFragment to views inside an inflated layout, and
 * clears them again. The constructor looks up each field by id in source; unbind sets them back to
 * null and may succeed only once.
 */
package com.dradatro.android.me.modules.xdev;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class DebugUserJourneyFragment_ViewBinding implements Unbinder {
  private DebugUserJourneyFragment target;

  @UiThread
  public DebugUserJourneyFragment_ViewBinding(DebugUserJourneyFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not a TextView. The quoted
    // text names the field in that error message, so a layout that drops one of these ids fails at
    // bind time.
    target.pwAppId = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_pw_appid, "field 'pwAppId'", TextView.class);
    target.pwHwid = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_pw_hwid, "field 'pwHwid'", TextView.class);
    target.pushToken = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_push_token, "field 'pushToken'", TextView.class);
    target.uidt = Utils.findRequiredViewAsType(source, R.id.fragment_debug_user_journey_text_uidt, "field 'uidt'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    DebugUserJourneyFragment target = this.target;
    // A second unbind throws, because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.pwAppId = null;
    target.pwHwid = null;
    target.pushToken = null;
    target.uidt = null;
  }
}
