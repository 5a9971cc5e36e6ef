/*
 * Wires eleven views of the streak popup layout into the activity's fields in one pass, and clears
 * all of them on unbind. Each lookup is required, so a layout lacking any of these ids fails at
 * bind time rather than at first use. The binding holds the activity only between the constructor
 * and the single unbind call; a second unbind throws.
 */
package com.dradatro.android.me.modules.main.streaks;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.RevealAnimationView;
import app.core.RaysView;
import app.core.StreakIndicatorView;

public class StreakPopupActivity_ViewBinding implements Unbinder {
  private StreakPopupActivity target;

  @UiThread
  public StreakPopupActivity_ViewBinding(StreakPopupActivity target, View source) {
    this.target = target;

    target.scrim = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_scrim, "field 'scrim'", RevealAnimationView.class);
    // Bound as a plain View with no cast, so any widget type with this id is accepted; only the
    // typed lookups check the class.
    target.content = Utils.findRequiredView(source, R.id.activity_streak_popup_content, "field 'content'");
    target.raysView = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_content_rays, "field 'raysView'", RaysView.class);
    target.streakView = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_streak_view, "field 'streakView'", StreakIndicatorView.class);
    target.headline = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_headline, "field 'headline'", TextView.class);
    target.subline = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_subline, "field 'subline'", TextView.class);
    // Like content, the record reference container is kept untyped, while its inner streak view
    // and two texts below are each checked against their expected class.
    target.recordReference = Utils.findRequiredView(source, R.id.activity_streak_popup_record_reference, "field 'recordReference'");
    target.recordReferenceStreakView = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_record_reference_view, "field 'recordReferenceStreakView'", StreakIndicatorView.class);
    target.recordReferenceHeadline = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_record_reference_headline, "field 'recordReferenceHeadline'", TextView.class);
    target.recordReferenceSubline = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_record_reference_subline, "field 'recordReferenceSubline'", TextView.class);
    target.callToAction = Utils.findRequiredViewAsType(source, R.id.activity_streak_popup_call_to_action, "field 'callToAction'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StreakPopupActivity target = this.target;
    // The target is cleared before the fields, so even if clearing stopped partway a later unbind
    // would still refuse to run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the references to the views, leaving none for the activity to
    // touch once unbound.
    target.scrim = null;
    target.content = null;
    target.raysView = null;
    target.streakView = null;
    target.headline = null;
    target.subline = null;
    target.recordReference = null;
    target.recordReferenceStreakView = null;
    target.recordReferenceHeadline = null;
    target.recordReferenceSubline = null;
    target.callToAction = null;
  }
}
