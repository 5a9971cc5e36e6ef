/*
 * Connects the eight @BindView fields of StreakCompactView to its layout. The progress bar and the
 * three text views are looked up and cast to their declared types. The pin and the three section
 * containers are bound as plain Views. unbind releases all eight.
 */
package com.dradatro.android.me.modules.progress.streak;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

import app.core.ProgressBarView;

public class StreakCompactView_ViewBinding implements Unbinder {

  private StreakCompactView target;

  @UiThread
  public StreakCompactView_ViewBinding(StreakCompactView target, View source) {
    this.target = target;

    // Every lookup is required, so a layout missing any of these ids fails here in the
    // constructor, naming the field, rather than later when a state setter touches it.
    target.meProgressBar = Utils.findRequiredViewAsType(source, R.id.view_compact_streak_no_streak_progress, "field 'meProgressBar'", ProgressBarView.class);
    // Plain View fields use findRequiredView, which checks presence but needs no cast.
    target.firstDayPin = Utils.findRequiredView(source, R.id.view_compact_streak_no_streak_first_day, "field 'firstDayPin'");
    target.noStreakContainer = Utils.findRequiredView(source, R.id.view_compact_streak_container_no_streak, "field 'noStreakContainer'");
    target.currentStreakContainer = Utils.findRequiredView(source, R.id.view_compact_streak_container_in_streak, "field 'currentStreakContainer'");
    target.recordStreakContainer = Utils.findRequiredView(source, R.id.view_compact_streak_container_record_streak, "field 'recordStreakContainer'");
    target.inStreakSubtitle = Utils.findRequiredViewAsType(source, R.id.view_compact_streak_current_streak_subtitle, "field 'inStreakSubtitle'", TextView.class);
    target.circle = Utils.findRequiredViewAsType(source, R.id.view_compact_streak_current_streak_circle, "field 'circle'", TextView.class);
    target.hexagon = Utils.findRequiredViewAsType(source, R.id.view_compact_streak_record_streak_hexagon, "field 'hexagon'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    StreakCompactView target = this.target;
    // A second call throws. target is cleared first so this binding stops referencing the view,
    // then every field is nulled; after that, any StreakCompactView state setter would hit null
    // views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.meProgressBar = null;
    target.firstDayPin = null;
    target.noStreakContainer = null;
    target.currentStreakContainer = null;
    target.recordStreakContainer = null;
    target.inStreakSubtitle = null;
    target.circle = null;
    target.hexagon = null;
  }
}
