/*
 * Connects the three tour views of an inflated view to the fragment's package-private fields.
 * inject looks each one up through the finder, throws IllegalStateException naming the field when
 * one is missing, and casts it to ImageView or TextView; reset clears the same fields.
 */
package com.dradatro.android.me.fragments.tour;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.dradatro.android.me.lite.R;

public class MeBaseTourFragment$$ViewInjector {
  public static void inject(ButterKnife.Finder finder, final com.dradatro.android.me.fragments.tour.MeBaseTourFragment target, Object source) {
    View view;
    view = finder.findById(source, R.id.fragment_me_tour_image);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493240' for field 'tourImage' was not found. If this view is optional add '@Optional' annotation.");
    }
    // The cast assumes the layout declares this id as an ImageView; any other view type throws
    // ClassCastException.
    target.tourImage = (ImageView) view;
    view = finder.findById(source, R.id.fragment_me_tour_section);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493241' for field 'tourSection' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tourSection = (TextView) view;
    view = finder.findById(source, R.id.fragment_me_tour_section_description);
    if (view == null) {
      throw new IllegalStateException("Required view with id '2131493242' for field 'tourDescription' was not found. If this view is optional add '@Optional' annotation.");
    }
    target.tourDescription = (TextView) view;
  }

  public static void reset(com.dradatro.android.me.fragments.tour.MeBaseTourFragment target) {
    // Called through the fragment's onDestroyView, so the fields do not keep the destroyed views.
    target.tourImage = null;
    target.tourSection = null;
    target.tourDescription = null;
  }
}
