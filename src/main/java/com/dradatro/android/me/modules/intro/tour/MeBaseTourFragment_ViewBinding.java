/*
 * Fills the tour fragment's image, section title and description fields from the fragment's root
 * view. unbind nulls them so the fragment holds no view references afterwards. Lookups throw when
 * a view is absent or has another type.
 */
package com.dradatro.android.me.modules.intro.tour;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.dradatro.android.me.lite.R;

public class MeBaseTourFragment_ViewBinding implements Unbinder {
  private MeBaseTourFragment target;

  @UiThread
  public MeBaseTourFragment_ViewBinding(MeBaseTourFragment target, View source) {
    this.target = target;

    target.tourImage = Utils.findRequiredViewAsType(source, R.id.fragment_me_tour_image, "field 'tourImage'", ImageView.class);
    target.tourSection = Utils.findRequiredViewAsType(source, R.id.fragment_me_tour_section, "field 'tourSection'", TextView.class);
    target.tourDescription = Utils.findRequiredViewAsType(source, R.id.fragment_me_tour_section_description, "field 'tourDescription'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Clearing the target first makes any later unbind call fail with IllegalStateException.
    MeBaseTourFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tourImage = null;
    target.tourSection = null;
    target.tourDescription = null;
  }
}
